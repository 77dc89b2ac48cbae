package com.mirodex.xdwswatch.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.myset.MySetDeviceInfoFragment;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

public class BabyCareBabyDetailActivity extends com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity{
	private Device device;
	@Override
	public Fragment createFragment() {
		MySetDeviceInfoFragment fragment = new MySetDeviceInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("device_info", device);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected void initData() {
		device = new Device();
		device.userId = ZxhdCommonConstants.DEVICE_USER_ID;
		device.deviceModel = ZxhdCommonConstants.DEVICE_TYPE;
	}
	
}

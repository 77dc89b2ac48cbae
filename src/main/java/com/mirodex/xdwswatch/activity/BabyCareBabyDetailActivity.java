/*
 * Shows the selected device's details by wrapping MySetDeviceInfoFragment and handing it a
 * DeviceContentInfo built from the globally selected device's id, user id and model.
 */
package com.mirodex.xdwswatch.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.fragment.myset.MySetDeviceInfoFragment;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

public class BabyCareBabyDetailActivity extends com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity{
	private DeviceContentInfoList.DeviceContentInfo device;
	@Override
	public Fragment createFragment() {
		// Relies on device having been filled by initData; the fragment receives it under the key
		// deviceContentInfo.
		MySetDeviceInfoFragment fragment = new MySetDeviceInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("deviceContentInfo", device);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected void initData() {
		device = new DeviceContentInfoList.DeviceContentInfo();
		// Integer.parseInt throws NumberFormatException if the stored ids are not numeric.
		device.deviceId = Integer.parseInt(ZxhdCommonConstants.DEVICE_ID);
		device.deviceUserId = Integer.parseInt(ZxhdCommonConstants.DEVICE_USER_ID);
		device.model = ZxhdCommonConstants.DEVICE_TYPE;
	}
	
}

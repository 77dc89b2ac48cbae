/*
 * Shows a DeviceListFragment and calls the base class's finishWithY right after the standard
 * finish.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.device.DeviceListFragment;

public class MySetDeviceListActivity extends BaseFragmentActivity{
	
	@Override
	public Fragment createFragment() {
		return new DeviceListFragment();
	}
	
	@Override
	public void finish() {
		super.finish();
		finishWithY();
	}
}

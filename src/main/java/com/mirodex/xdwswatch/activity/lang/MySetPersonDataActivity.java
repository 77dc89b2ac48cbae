/*
 * Shows MySetPersonDataSetFragment and keeps the User from the intent extra "info", which
 * fragments read through getUserInfo; the value is null when that extra is absent.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.myset.MySetPersonDataSetFragment;
import com.mirodex.xdwswatch.modle.User;

public class MySetPersonDataActivity extends BaseFragmentActivity{

	private User userInfo; 
	
	public User getUserInfo(){
		return userInfo;
	}
	@Override
	public Fragment createFragment() {
		return new MySetPersonDataSetFragment();
	}

	@Override
	protected void initData() {
		userInfo = (User) getIntent().getSerializableExtra("info");
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish(), as in the other activities of this package.
		finishWithX();
	}
}

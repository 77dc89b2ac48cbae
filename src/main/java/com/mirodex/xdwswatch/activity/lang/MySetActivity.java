/*
 * Hosts MySetGuideFragment and holds a User that fragments can read or replace through the getter
 * and setter; nothing in this class fills it. Back has to be pressed twice within 2000 ms: the
 * first press shows a toast, and the second finishes the activity and ends the process with
 * System.exit.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.myset.MySetGuideFragment;
import com.mirodex.xdwswatch.modle.User;
import com.mirodex.xdwswatch.util.ToastUtil;

public class MySetActivity extends BaseFragmentActivity{

	private User userInfo;
	
	public User getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(User userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public Fragment createFragment() {
		return new MySetGuideFragment();
	}
	
	/**
	 * Empty override, so the base class's initData behaviour is replaced with no work.
	 */
	@Override
    protected void initData() {
	    }
    /**
     * 连续两次点击BACK按钮退出
     */
    private long mExitTime;
    @Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
   		  if (keyCode == KeyEvent.KEYCODE_BACK) {
                  if ((System.currentTimeMillis() - mExitTime) > 2000) {
                      ToastUtil.showToast(this, R.string.one_more_exit, 3000);
                      mExitTime = System.currentTimeMillis();
                  } else {
                      finish();
                      System.exit(0);
                  }
                  return true;
              }
   		return super.onKeyDown(keyCode, event);
   	}
	
}

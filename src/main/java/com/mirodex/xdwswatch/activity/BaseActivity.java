/*
 * Extends BaseFragmentActivity; onTouchEvent passes every event unchanged to the superclass,
 * because its switch on the action has only an empty default branch.
 */
package com.mirodex.xdwswatch.activity;

import android.view.MotionEvent;

/**
 * Activity的基类
 * 
 */
public class BaseActivity extends BaseFragmentActivity {

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

}

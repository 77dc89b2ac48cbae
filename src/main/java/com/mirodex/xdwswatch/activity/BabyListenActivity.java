/*
 * Shows activity_baby_listen_layout as its content view on creation and adds no other behaviour of
 * its own to BaseActivity.
 */
package com.mirodex.xdwswatch.activity;

import android.os.Bundle;

import com.mirodex.xdwswatch.R;

/**
 * 宝宝倾听界面
 * 
 */
public class BabyListenActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_listen_layout);
	}
}

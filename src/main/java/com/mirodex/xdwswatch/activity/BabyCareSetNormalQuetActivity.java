/*
 * Shows the common-questions screen; onCreate only inflates its layout and adds no state or
 * listeners.
 */
package com.mirodex.xdwswatch.activity;

import android.os.Bundle;

import com.mirodex.xdwswatch.R;

/**
 * 常见问道
 * 
 *
 */
public class BabyCareSetNormalQuetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_care_question_layout);
		
		
	}
}

/*
 * Shows the about-watch screen; its only behaviour is that the title bar's cancel action closes
 * the screen with finish(), and nothing is loaded or saved.
 */
package com.mirodex.xdwswatch.activity;

import android.os.Bundle;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;

public class AboutMyWatch extends BaseActivity{
	private ViewTitleBar viewtitle_about_watch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutmywatch_layout);
		viewtitle_about_watch = (ViewTitleBar) findViewById(R.id.viewtitle_about_watch);
		viewtitle_about_watch.setCancleListen(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
}

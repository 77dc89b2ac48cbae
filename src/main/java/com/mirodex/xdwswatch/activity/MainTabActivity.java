/*
 * Builds the app's main screen as a tab host whose tabs each launch their own activity, with a
 * radio group below acting as the visible tab bar. onCreate wires the views, registers the tabs in
 * init, starts a version check and tints the status bar. Each radio button change is mapped to a
 * tab tag by the group listener; isZl2, set by freshUI, decides which of the two education tabs
 * that listener opens. Other screens call setTab, setWatchType, onclickEducation and
 * onclickBabyCare to drive the bar. A newer server version opens a dialog that can start
 * UpdateVersionService with the download URL.
 */
package com.mirodex.xdwswatch.activity;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.HealthyActivity;
import com.mirodex.xdwswatch.activity.lang.HomeActivity;
import com.mirodex.xdwswatch.activity.lang.MySetActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.mirodex.xdwswatch.activity.peng.Zl1_114_Activity;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.http.GetAppVersionVolleyHttp;
import com.mirodex.xdwswatch.service.UpdateVersionService;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.LogcatHelper;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.TitleSureAndCancelDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
/**
 * 主界面(入口)
 * 
 */
public class MainTabActivity extends TabActivity {
	private final static String TAG = "MainTabActivity";

	/**
	 * Holds one tab per activity; tabs are chosen only by tag, never by index, except the initial
	 * setCurrentTab(0).
	 */
	private TabHost myTabHost;
	private RadioGroup radiog_tabs;
	private RadioButton radiob_home, radiob_baby_educate, radiob_baby_care,
			radiob_my_set,radiob_zl1_114;
	private RequestQueue mRequestQueue;

	/**
	 * These strings double as tab tags, so each must match the tag passed to newTabSpec in init
	 * exactly, or setCurrentTabByTag finds no tab.
	 */
	public final static String HOME = "首页";
	public final static String BABY_EDUCATE = "亲子教育";
	public final static String MY_SET = "我的";
	public final static String BABY_CARE = "宝贝看护";
	public final static String HEALTHY = "健康教育";

	private SharedPreferences sp;
	private TitleSureAndCancelDialog mDialog;
	/**
	 * Last watch type passed to setWatchType; freshUI switches on it, so it must be non-null
	 * before freshUI runs.
	 */
	private String watchType;

	public final static String Zl1_114 = "114";
	/**
	 * When true the education button opens the HEALTHY tab instead of BABY_EDUCATE; freshUI clears
	 * it and sets it again only for zl1 and zl2.
	 */
	private boolean isZl2=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this precedes the
		// layout being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab__layout);
		sp = getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
		ZxhdCommonConstants.init(getApplicationContext());
		// Marks that the main screen has been reached at least once, in the same preferences file
		// other screens read.
		sp.edit().putBoolean("notFirst", true).apply();

		// Owned by this activity and stopped in onDestroy; getVersion queues its request here.
		mRequestQueue = Volley.newRequestQueue(this);

		myTabHost = this.getTabHost();
		radiog_tabs = (RadioGroup) this.findViewById(R.id.radiog_tabs);

		radiob_home = (RadioButton) this.findViewById(R.id.radiob_home);

		radiob_baby_educate = (RadioButton) this
				.findViewById(R.id.radiob_baby_educate);

		radiob_baby_care = (RadioButton) this
				.findViewById(R.id.radiob_baby_care);

		radiob_my_set = (RadioButton) this
				.findViewById(R.id.radiob_my_set);
		
		radiob_zl1_114 = (RadioButton) this
				.findViewById(R.id.radiob_zl1_114);

		// Runs after every radio button is looked up and the tab host is fetched, because the tabs
		// and the group listener both depend on them.
		init();
		String url = Constats.ZXHD_HTTP_URL + "api/version";
		Map<String, String> params = new HashMap<String, String>();
		getVersion(url, params);

		// 开启日志打印存储 定位错误时开启
		try {
			if (Constats.isDebug) {
				LogcatHelper.getInstance(this).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is a per-user folder. When no userid is stored, the path ends in "Zxhd//".
		File dirs = new File("/sdcard/Zxhd/"+sp.getString("userid", "")+"/");
        if (!dirs.exists()){
            dirs.mkdirs();
        }

        // Called after setContentView so the tint manager finds the window's content view.
        initTitleBg();
	}
	
	private void initTitleBg(){
		// Status bar translucency and tinting need API 19, so older devices keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		// create our manager instance after the content view is set
		  setTranslucentStatus(true);
		  SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		  tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.simin_title_bar_bg);
		}
	}
	
	@TargetApi(19)

	private void setTranslucentStatus(boolean on) {
	  Window win = getWindow();
	  WindowManager.LayoutParams winParams = win.getAttributes();
	  final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		  // Sets or clears only the translucent-status bit and leaves every other window flag as
		  // it was.
		  if (on) {
		    winParams.flags |= bits;
		  } else {
		    winParams.flags &= ~bits;
		  }
	  win.setAttributes(winParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers so a version response cannot arrive after the
		// activity is gone.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		// 关闭日志打印存储 定位错误时开启
		try {
			if (Constats.isDebug) {
				LogcatHelper.getInstance(this).stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every return to the foreground, not once, so the same instance is handed to
		// addActivity each time.
		MyApplication.getApp().addActivity(this);

	}

	@SuppressWarnings({ "deprecation" })
	private void init() {
		Intent tempIntent;
		TabHost.TabSpec tempTabSpec;
		if (AndroidUtil.isZh(this) == true) {
			tempIntent = new Intent().setClass(this, HomeActivity.class);
			tempTabSpec = myTabHost.newTabSpec("首页").setIndicator("首页")
					.setContent(tempIntent);
			myTabHost.addTab(tempTabSpec);
		} else {
			tempIntent = new Intent().setClass(this, HomeActivity.class);
			tempTabSpec = myTabHost.newTabSpec("首页").setIndicator("首页")
					.setContent(tempIntent);
			myTabHost.addTab(tempTabSpec);
		}

		 // Both branches use the tag BABY_CARE, so the listener reaches either activity the same
		 // way; non-Chinese locales get BabyCareActivityGoogle.
		 if (AndroidUtil.isZh(this) == true) {
			tempIntent = new Intent().setClass(this, BabyCareActivity.class);
			tempTabSpec = myTabHost.newTabSpec("宝贝看护").setIndicator("宝贝看护")
					.setContent(tempIntent);
			myTabHost.addTab(tempTabSpec);
		} else {
			tempIntent = new Intent()
					.setClass(this, BabyCareActivityGoogle.class);
			tempTabSpec = myTabHost.newTabSpec("宝贝看护").setIndicator("宝贝看护")
					.setContent(tempIntent);
			myTabHost.addTab(tempTabSpec);
		}

		// The 114 tab is always registered; whether the user can reach it depends only on the
		// button visibility set in freshUI.
		tempIntent = new Intent().setClass(this, Zl1_114_Activity.class);
		tempTabSpec = myTabHost.newTabSpec("114").setIndicator("114")
				.setContent(tempIntent);
		myTabHost.addTab(tempTabSpec);

		// Tag and label differ here: the tag BABY_EDUCATE opens BabyEducateActivity and the tag
		// HEALTHY opens HealthyActivity; only the tags are used for switching.
		tempIntent = new Intent().setClass(this, BabyEducateActivity.class);

		// Asks BabyEducateActivity to start on its first fragment.
		tempIntent.putExtra("fragment_NO", 0);

		tempTabSpec = myTabHost.newTabSpec("亲子教育").setIndicator("健康教育")
				.setContent(tempIntent);
		myTabHost.addTab(tempTabSpec);
		tempIntent = new Intent().setClass(this, HealthyActivity.class);
		tempTabSpec = myTabHost.newTabSpec("健康教育").setIndicator("亲子教育")
				.setContent(tempIntent);
		myTabHost.addTab(tempTabSpec);

		tempIntent = new Intent().setClass(this, MySetActivity.class);
		tempTabSpec = myTabHost.newTabSpec("我的").setIndicator("我的")
				.setContent(tempIntent);
		myTabHost.addTab(tempTabSpec);
		myTabHost.setCurrentTab(0);

		// Translates the checked button id into a tab tag; an id with no matching branch leaves
		// the current tab unchanged.
		radiog_tabs
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup radioGroup,
							int checkId) {
						if (checkId == R.id.radiob_home) {
							Log.d(TAG, "首页");
							myTabHost.setCurrentTabByTag(HOME);
						}

						if (checkId == R.id.radiob_baby_care) {
							Log.d(TAG, "宝贝看护");
							myTabHost.setCurrentTabByTag(BABY_CARE);
						}
						if (checkId == R.id.radiob_zl1_114) {
							Log.d(TAG, "114");
							myTabHost.setCurrentTabByTag(Zl1_114);
						}

						if (checkId == R.id.radiob_baby_educate) {
							Log.d(TAG, "亲子教育");
							// For zl1 and zl2 watches the same button opens HealthyActivity,
							// matching the healthy label and icon freshUI gives it.
							if(isZl2){
								myTabHost.setCurrentTabByTag(HEALTHY);
							}else{
								myTabHost.setCurrentTabByTag(BABY_EDUCATE);
							}
						}

						if (checkId == R.id.radiob_my_set) {
							Log.d(TAG, "我的");
							myTabHost.setCurrentTabByTag(MY_SET);
						}
					}
				});

	}

	/**
	 * The argument must be one of the tags registered in init, for example HOME or Zl1_114.
	 */
	public void setTab(String homeIndex) {
		myTabHost.setCurrentTabByTag(homeIndex);
	}

	/**
	 * The null check covers calls made before onCreate has looked the button up; false hides the
	 * education button entirely.
	 */
	public void setTypeZ1(boolean isSelect) {
		if (radiob_baby_educate != null) {
			if (!isSelect) {
				radiob_baby_educate.setVisibility(View.GONE);
			} else {
				radiob_baby_educate.setVisibility(View.VISIBLE);
			}

		}
	}
	/**
	 * type must not be null, because freshUI switches on it and a switch on a null String throws
	 * NullPointerException.
	 */
	public void setWatchType(String type){
		watchType=type;
		freshUI();
	}

	/**
	 * Resets both buttons to default labels and icons and clears isZl2 first, so switching from a
	 * zl watch to another type drops the zl look. An unknown type matches no case: the defaults
	 * apply, but the education and 114 buttons keep whatever visibility they had.
	 */
	private void freshUI(){

		Drawable drawable = getResources().getDrawable(R.drawable.selector_baby_care_radio_button);
		Drawable drawable1 = getResources().getDrawable(R.drawable.selector_baby_educate_radio_button);

		radiob_baby_educate.setCompoundDrawablesWithIntrinsicBounds(null,drawable1,null,null);
		radiob_baby_care.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
		isZl2=false;
		radiob_baby_educate.setText(getString(R.string.baby_educate));
		radiob_baby_care.setText(getString(R.string.baby_care));

		switch (watchType){
			case "z3":
			case "z8":
			case "l1":
			case "l2":
			case "z5":

				setTypeZ1(true);
				radiob_zl1_114.setVisibility(View.GONE);
				break;
			case "z1":
			case "z2":
				setTypeZ1(false);
				radiob_zl1_114.setVisibility(View.GONE);
				break;
			// For example "zl2" shows the education button relabelled as healthy, the care button
			// relabelled, both with zl icons, and reveals the 114 button.
			case "zl1":
			case "zl2":
				isZl2=true;
				setTypeZ1(true);
				radiob_baby_care.setText(getString(R.string.care));
				radiob_baby_educate.setText(getString(R.string.healthy));
				Drawable drawable2 = getResources().getDrawable(R.drawable.selector_baby_care_radio_button_zl1);
				Drawable drawable3 = getResources().getDrawable(R.drawable.selector_healthy_zl1_button);

				radiob_baby_educate.setCompoundDrawablesWithIntrinsicBounds(null,drawable3,null,null);
				radiob_baby_care.setCompoundDrawablesWithIntrinsicBounds(null,drawable2,null,null);
				radiob_zl1_114.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * setChecked fires the group listener at once, which switches tabs before getCurrentActivity
	 * is read.
	 */
	public void onclickEducation(int i) {
		if (radiob_baby_educate != null) {
			radiob_baby_educate.setChecked(true);
		}
		// The cast expects the activity of the BABY_EDUCATE tab, which is the tab the listener
		// selects while isZl2 is false.
		BabyEducateActivity activity = (BabyEducateActivity) getCurrentActivity();
		activity.setPosition(i);

	}

	/**
	 * Only checks the button; the group listener then performs the tab switch.
	 */
	public void onclickBabyCare() {
		if (radiob_baby_care != null) {
			radiob_baby_care.setChecked(true);
		}
	}

	/**
	 * 检测版本更新
	 * 
	 * @param url
	 * @param params
	 */
	private void getVersion(String url, Map<String, String> params) {

		GetAppVersionVolleyHttp appVersionVolleyHttp = new GetAppVersionVolleyHttp(
				this, mRequestQueue);
		appVersionVolleyHttp
				.setCallback(new GetAppVersionVolleyHttp.GetAppVersionCallback() {
					@Override
					public void onSuccess(JSONObject data) {
						try {
							// A reply lacking either key is ignored, and any JSON or comparison
							// error is logged without showing anything.
							if (data.has("version") && data.has("url")) {
								String version = data.getString("version");
								String url = data.getString("url");
								String loaction_version = AndroidUtil
										.getVersion(MainTabActivity.this);
								// Versions are compared number by number. For example, "1.2.10"
								// against "1.2.9" gives a positive result. Only a positive result
								// offers the update.
								int compare = AndroidUtil.compareVersion(version, loaction_version);
								LogUtil.d(TAG, "version = " + version);
								LogUtil.d(TAG, "loaction_version = "
										+ loaction_version);
								LogUtil.d(TAG,"compare = "+compare);
								if (compare > 0) {
									showDialog(version, url);
								}
							}
						} catch (Exception e) {
							LogUtil.i(TAG, "异常" + e.toString());
							e.printStackTrace();
						}
					}
				});

		appVersionVolleyHttp.addStringRequest(url, params);
	}

	/**
	 * 展示版本更新
	 * 
	 * @param version
	 * @param url
	 */
	public void showDialog(String version, final String url) {

		// A new dialog is built on each call and stored in mDialog so both button handlers can
		// dismiss it and clear the field.
		mDialog = new TitleSureAndCancelDialog(this,
				R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
		if (mDialog != null) {
			mDialog.setsure_and_cancel_title_text(getResources().getString(
					R.string.version_update_message)
					+ version
					+ "，"
					+ getResources().getString(R.string.update_now) + "？");
		}
		mDialog.setCancleListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}

			}
		});

		mDialog.setSureListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent update_service = new Intent();
				update_service.setClass(MainTabActivity.this,
						UpdateVersionService.class);
				// The service receives the server-supplied URL under the extra key downloadUrl.
				update_service.putExtra("downloadUrl", url);
				startService(update_service);
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
			}
		});
		// Touches outside the dialog do not close it.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

}

/*
 * Settings screen for the watch whose id was last saved under "last_device_id": each time it
 * resumes it fetches the per-feature state list from the server and fills the toggles, row labels,
 * quiet-time schedule, location mode and alarm text from it. User actions post instruction strings
 * such as FORBIDDON, ANTILOST, LBS_MODE, FACTORY, POWEROFF and DT to the instruction endpoint, all
 * through the single Volley queue made in onCreate. The quiet-time schedule lives in public static
 * strings plus static fields on the two seekbar classes, so values parsed here reach the seekbars
 * and survive the recreate that follows saving the schedule. onCreate must set the preferences,
 * device id and queue before initView runs and before onResume issues the first fetch.
 */
package com.mirodex.xdwswatch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.LeftImageRightArrowItem;
import com.mirodex.xdwswatch.LeftImageRightButtonItem;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.lang.AddWatchActivity;
import com.mirodex.xdwswatch.activity.lang.DesktopSetActivity;
import com.mirodex.xdwswatch.activity.lang.SetContactActivity;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.http.GetBabyCareSetStateListVolleyHttp;
import com.mirodex.xdwswatch.http.GetBabyCareSetStateListVolleyHttp.BabyCareSetStateCallBack;
import com.mirodex.xdwswatch.http.InstructionVolleyHttp;
import com.mirodex.xdwswatch.http.InstructionVolleyHttp.InstructionCallback;
import com.mirodex.xdwswatch.http.RemoveBindVolleyHttp;
import com.mirodex.xdwswatch.http.RemoveBindVolleyHttp.RemoveBindCallback;
import com.mirodex.xdwswatch.http.VolleyJsonUtil;
import com.mirodex.xdwswatch.modle.BabyCareSetState;
import com.mirodex.xdwswatch.task.TaskService;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.StringUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.BabyCareSetForbidAffternoonSeekbar;
import com.mirodex.xdwswatch.view.BabyCareSetForbidDialog;
import com.mirodex.xdwswatch.view.BabyCareSetForbidMorningSeekbar;
import com.mirodex.xdwswatch.view.CustomDialog;
import com.mirodex.xdwswatch.view.NetLoadingDialog;
import com.mirodex.xdwswatch.view.Position_ModeDialog;
import com.mirodex.xdwswatch.view.ReloginDialog;
import com.mirodex.xdwswatch.view.dialog.TitleSureAndCancelDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyCareSetActivity extends BaseActivity implements OnClickListener{
	private static final String TAG = "BabyCareSetActivity";
	/**
	 * Preference key read in initView; when it is absent or false, showLoadDialog is called.
	 */
	public static final String CARESETNOFirst = "CARESETNOFirst";
	
	private ViewTitleBar viewtitle_baby_care_set;
	
	private LeftImageRightArrowItem leftimage_set_contacts;
	private LeftImageRightArrowItem leftimage_set_alarm_clock;
	private LeftImageRightArrowItem babyset_positionmode;
	private LeftImageRightArrowItem leftimage_update_time;
	private LeftImageRightArrowItem leftimage_set_normal_question;
	private LeftImageRightArrowItem desktopView;
	
	private ImageView updateTimeImageView;
	
	private LeftImageRightButtonItem leftimage_set_disable;
	private LeftImageRightButtonItem leftimage_set_bluetooth_unlost;
	private LeftImageRightButtonItem leftimage_set_low_battery;

	private TextView tv_nomety;
	private TextView tv_restore_factory;
	
	private TextView tv_remothly_close;//远程关机
	
	
	/**
	 * Alarm text: filled from the REMIND entry of the state fetch or from the alarm screen's
	 * result, and handed back to that screen each time its row is opened.
	 */
	private String alarmcontent;
	
	private SharedPreferences sp;
	private Activity mActivity;
	/**
	 * Read once in onCreate and captured by the toggle listeners; the location-mode dialog
	 * re-reads it before sending.
	 */
	private String deviceId;
	
	private RequestQueue mRequestQueue;
	
	private Dialog mAddDeviceDialog;
	/**
	 * Seven '0'/'1' characters, Monday first, e.g. "1111100" for weekdays only; static, so it
	 * outlives the recreate in showsettimedialog. Until it is rebuilt from the day fields, the
	 * quiet-time toggle sends this default.
	 */
	public static String weekstate="1111111";
	private Button monBtn;
	private Button tueBtn;
	private Button wedBtn;
	private Button thuBtn;
	private Button friBtn;
	private Button satBtn;
	private Button sunBtn;
	private BabyCareSetForbidMorningSeekbar morningSeekbar;
	private BabyCareSetForbidAffternoonSeekbar affternoonSeekbar;
	private Animation operatingAnim;
	/**
	 * Server states keyed by businessName (FORBIDDON, ANTILOST, LBS_MODE, REMIND are read); a
	 * later entry with the same name replaces an earlier one, and the map is never cleared between
	 * fetches.
	 */
	private Map<String,BabyCareSetState> setStateMap = new HashMap<String,BabyCareSetState>();
	/**
	 * Two-digit hour and minute parts of the quiet-time windows, used for the row summary; static,
	 * like the seekbar positions they are derived alongside.
	 */
	public static String morning_start_hour;
	public static String morning_start_minu;
	public static String morning_end_hour;
	public static String morning_end_minu;
	public static String affternoon_start_hour;
	public static String affternoon_start_minu;
	public static String affternoon_end_hour;
	public static String affternoon_end_minu;
	
	/**
	 * Per-day flags that make up weekstate; each holds "1" (on) or "0" (off).
	 */
	private String monday = "1";
	private String tuesday = "1";
	private String wednesday = "1";
	private String thursday = "1";
	private String friday = "1";
	private String saturday = "0";
	private String sunday = "0";
	/**
	 * Window strings in "HHMM-HHMM" form, inserted unchanged into the FORBIDDON instruction.
	 */
	private String morning_time ="0800-1200";
	private String affternoon_time = "1330-1600";
	/**
	 * Stored FORBIDDON schedule laid out as "HHMM-HHMM,HHMM-HHMM,DDDDDDD", e.g.
	 * "0800-1200,1330-1600,1111100", 27 characters; the fixed substring offsets used when parsing
	 * depend on exactly this layout.
	 */
	private String instruct;
	
	/**
	 * Location mode: 0 standard, 1 real-time, 2 power-saving, matching the labels chosen for the
	 * row.
	 */
	private int positionmode=0;
	/**
	 * 设置蓝牙
	 */
	private final int REQUES_BT_ENABLE_CODE = 123;// 蓝牙
	private BluetoothAdapter mBluetoothAdapter;
	private final int REQUES_SELECT_BT_CODE = 222;// 蓝牙设备选择

	
	/**
	 * Preferences and the device id are read before initView because the listeners it installs use
	 * both; on "z2" watches the quiet-time and FAQ rows are hidden.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_care_set_layout);
		sp = getSharedPreferences("preferences_key", MODE_PRIVATE);
		mActivity = this;
		deviceId = sp.getString("last_device_id", "");
		mRequestQueue = Volley.newRequestQueue(this);
		
		initView();
		
		if ("z2".equals(ZxhdCommonConstants.getWatchType())) {
			leftimage_set_disable.setVisibility(View.GONE);
			leftimage_set_normal_question.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Refetches on every resume, so the screen reflects the server after returning from
	 * sub-screens and after the recreate triggered by saving the schedule.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getBabyCareSetState(deviceId);
		
	}

	@Override
	protected void onDestroy() {
		// The quiet-time dialog queues its instruction and then recreates the screen; only a
		// closing screen stops the queue, so that instruction still goes out.
		if (mRequestQueue != null && isFinishing()) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Binds every row and installs listeners; the toggles send an instruction right away, while
	 * tapping the body of the quiet-time or Bluetooth rows goes through onClick instead.
	 */
	private void initView() {
		viewtitle_baby_care_set = (ViewTitleBar)findViewById(R.id.viewtitle_baby_care_set);
		// The title bar's cancel action simply closes this screen.
		viewtitle_baby_care_set.setCancleListen(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		leftimage_set_contacts = (LeftImageRightArrowItem)findViewById(R.id.leftimage_set_contacts);
		leftimage_set_contacts.setOnClickListener(this);
		
		leftimage_set_alarm_clock =(LeftImageRightArrowItem)findViewById(R.id.leftimage_set_alarm_clock);
		leftimage_set_alarm_clock.setOnClickListener(this);
				
		leftimage_set_normal_question = (LeftImageRightArrowItem)findViewById(R.id.leftimage_set_normal_question);
		leftimage_set_normal_question.setOnClickListener(this);
		
		babyset_positionmode = (LeftImageRightArrowItem)findViewById(R.id.babyset_positionmode);
		babyset_positionmode.setOnClickListener(this);
		
		//点击“更新时间”,校准手机端时间到手表
		leftimage_update_time = (LeftImageRightArrowItem)findViewById(R.id.leftimage_update_time);
		leftimage_update_time.setOnClickListener(this);
		
		// The update-time row's right-hand image is what spins while a DT instruction is in
		// flight; a linear interpolator keeps the rotation speed even.
		updateTimeImageView = leftimage_update_time.getRightImageView();
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.update_time_rotate_anime);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		
		
		leftimage_set_disable = (LeftImageRightButtonItem)findViewById(R.id.leftimage_set_disable);
		leftimage_set_disable.setvisiblity_tv_left_image_right_content(true);
	    leftimage_set_disable.setOnClickListener(this);
		leftimage_set_disable.setOnToggleListen(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			}
		});
		// Runs after the toggle has flipped, so the checked state is the new one; e.g. turning it
		// on sends "FORBIDDON,1,0800-1200,1330-1600,1111111" built from the current window strings
		// and weekstate.
		leftimage_set_disable.setOnToggleclickListen(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(leftimage_set_disable.toggleb_right_buttonischecked()){
					Instruction(deviceId ,"FORBIDDON,1,"+morning_time+","+affternoon_time+","+weekstate);	
				}else{
					Instruction(deviceId ,"FORBIDDON,0,"+morning_time+","+affternoon_time+","+weekstate);
				}
			}
		});
		
		leftimage_set_bluetooth_unlost = (LeftImageRightButtonItem)findViewById(R.id.leftimage_set_blue_tooth);
		leftimage_set_bluetooth_unlost.setOnClickListener(this);
		leftimage_set_bluetooth_unlost.setOnToggleListen(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		leftimage_set_bluetooth_unlost.setOnToggleclickListen(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unchecked here means the user just switched anti-loss off, which needs
				// confirmation; switching it on sends ANTILOST,1 and asks the system to enable
				// Bluetooth.
				if(!leftimage_set_bluetooth_unlost.toggleb_right_buttonischecked()){
					//弹出dialog
					final CustomDialog dialog;
					dialog=new CustomDialog(BabyCareSetActivity.this, R.layout.without_input_dialog, R.style.Theme_dialog);
					dialog.setCustomTitle(getResources().getString(R.string.close_bluetooth_lost_hint));
					// Cancelling the confirmation puts the toggle back to checked, since nothing
					// was sent.
					dialog.setCancleListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							leftimage_set_bluetooth_unlost.toggleb_right_setchecked_true();
						}
					});
					// Confirming sends ANTILOST,0, turns the phone's Bluetooth adapter off and
					// stops TaskService.
					dialog.setSureListener( new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Instruction(deviceId, "ANTILOST,0");
							closeBluetooth();
							TaskService.stop(MyApplication.getContext());
						}
					});
					dialog.show();
					dialog.setCanceledOnTouchOutside(false);
				}else{
					Instruction(deviceId, "ANTILOST,1");
					openBluetooth();
				}
			}
		});
		
		/** bottom view */
		tv_remothly_close = (TextView)findViewById(R.id.tv_remothly_close);
		tv_remothly_close.setOnClickListener(this);
		
		tv_nomety = (TextView)findViewById(R.id.tv_nomety);
		tv_nomety.setOnClickListener(this);
		
		tv_restore_factory = (TextView)findViewById(R.id.tv_restore_factory);
		tv_restore_factory.setOnClickListener(this);
		
		// showLoadDialog runs only while the CARESETNOFirst preference is missing or false.
		if(!sp.getBoolean(CARESETNOFirst, false)){  
			showLoadDialog();
        }
		
		desktopView =(LeftImageRightArrowItem)findViewById(R.id.desktop_set);
		if(!ZxhdCommonConstants.DEVICE_TYPE.equals("z5")){
		}
		desktopView.setOnClickListener(this);
	
		
	}
	
	
	/**
	 * 界面跳转回传值
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// Request code 1 and result code 1 come from the alarm-clock screen started in onClick;
		// its "alarmcontent" extra replaces the stored alarm text.
		if(requestCode == 1 && resultCode == 1)
		{
			alarmcontent = intent.getExtras().getString("alarmcontent");
			
		}
		
		// The system enable-Bluetooth prompt returned with Bluetooth on, so the device picker
		// opens next.
		if (requestCode == REQUES_BT_ENABLE_CODE
				&& resultCode == Activity.RESULT_OK) {
			Intent addintent = new Intent(this,SelectDevice.class);
			startActivity(addintent);
			
		}
		
	}

	/**
	 * Dispatches on view id with separate if blocks; each id matches at most one block.
	 */
	@Override
	public void onClick(View view) {
		int id =  view.getId();
		if(view.getId() == R.id.leftimage_set_contacts)
		{
			// Contacts need a bound watch; with no saved device id the user is offered the binding
			// screen instead.
			if(!TextUtils.isEmpty(sp.getString("last_device_id", ""))){
				Intent intent = new Intent(this,SetContactActivity.class);
				startActivity(intent);
			}else{
				showAddDialog();
			}
			
		}
		
		if(view.getId() == R.id.leftimage_set_alarm_clock)
		{
			Intent clock_intent = new Intent();
			clock_intent.putExtra("alarmcontent", alarmcontent);
			clock_intent.setClass(this, BabyCareSetClockActivity.class);
			// Started for a result with request code 1, which onActivityResult uses to pick up the
			// edited alarm text.
			startActivityForResult(clock_intent, 1);
		}
		
		if(view.getId() == R.id.leftimage_set_normal_question){
			// 显示常见问题界面
			String url = Constats.ZXHD_HTTP_URL+"api/page/faq.html?model=z3";
			Intent questionintent = new Intent(getApplicationContext(), WebViewActivity.class);
			questionintent.putExtra("web_view_title", getResources().getString(R.string.nomal_question));
			questionintent.putExtra("web_view_url", url);
			startActivity(questionintent);
		}
		// Tapping the row body, not its toggle, opens the quiet-time schedule editor.
		if(view.getId() == R.id.leftimage_set_disable){
			showsettimedialog();
		}
		
		if(view.getId() == R.id.leftimage_set_blue_tooth){
			Intent addintent = new Intent(this,SelectDevice.class);
			startActivity(addintent);
		}
		
		if(view.getId() == R.id.babyset_positionmode){
			showdialog_set_positionmode();
		}
		
		if(view.getId() == R.id.leftimage_update_time){
			updateTime();
		}
		if(view.getId() == R.id.desktop_set){
			Intent desktopintent = new Intent(this,DesktopSetActivity.class);
			startActivity(desktopintent);
		}
		// Remote power-off, unbinding and factory reset each ask for confirmation first and do
		// nothing on cancel.
		if (id == R.id.tv_remothly_close) {
			final TitleSureAndCancelDialog dialog = new TitleSureAndCancelDialog(this, R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
			dialog.setsure_and_cancel_title_text(getResources().getString(R.string.babycare_set_Shutdown_to_remind));
			dialog.setCancleListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setSureListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					remothlyClose();
				}
			});
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
		}
		
		if (id == R.id.tv_nomety) {
			final TitleSureAndCancelDialog dialog = new TitleSureAndCancelDialog(this, R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
			dialog.setsure_and_cancel_title_text(getResources().getString(R.string.unbind_device_hint));
			dialog.setCancleListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setSureListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					removeBind();
				}
			});
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
		}
		
		if (id == R.id.tv_restore_factory) {
			final TitleSureAndCancelDialog dialog = new TitleSureAndCancelDialog(this, R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog.setsure_and_cancel_title_text(getResources().getString(R.string.restory_factory_hint));
			dialog.setCancleListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setSureListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Factory reset is sent as the bare instruction FACTORY for the current device
					// id.
					Instruction(deviceId, "FACTORY");
				}
			});
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
		}

	}
	
	

	/**
	 * Opens the location-mode picker with the current positionmode highlighted: 0 marks standard,
	 * 1 real-time, 2 power-saving; any other value leaves every option in the dialog's default
	 * look.
	 */
	private void showdialog_set_positionmode() {
		final Position_ModeDialog dialog =new Position_ModeDialog(this, R.layout.position_mode_dialog, R.style.Theme_dialog);
		if(positionmode==0){
			dialog.setunseleted(dialog.realtime);
			dialog.setseleted(dialog.standard);
			dialog.setunseleted(dialog.powersave);
		}else if(positionmode==1){
			dialog.setseleted(dialog.realtime);
			dialog.setunseleted(dialog.standard);
			dialog.setunseleted(dialog.powersave);
		}else if(positionmode==2){
			dialog.setunseleted(dialog.realtime);
			dialog.setunseleted(dialog.standard);
			dialog.setseleted(dialog.powersave);
		}
		dialog.setCancleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setSureListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the mode tapped in the dialog, else the current one, and updates the row
				// label to match.
				deviceId = sp.getString("last_device_id", "");
				// When no option was tapped, getmode returns null and the current mode is resent;
				// e.g. tapping power-saving gives "2", the row shows the power-saving label and
				// "LBS_MODE,2" is sent.
				if(dialog.getmode() != null){
					positionmode = Integer.parseInt(dialog.getmode());
				}
				if(positionmode==0){
					babyset_positionmode.settv_left_image_right_arrow_content(getResources().getString(R.string.babyset_positionmode_standard));
				}else if(positionmode==1){
					babyset_positionmode.settv_left_image_right_arrow_content(getResources().getString(R.string.babyset_positionmode_realtime));
				}else if(positionmode==2){
					babyset_positionmode.settv_left_image_right_arrow_content(getResources().getString(R.string.babyset_positionmode_powersave));
				}
				Instruction(deviceId, "LBS_MODE,"+positionmode);
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		
	}

	/**
	 * Shared sender for device instructions: posts deviceId and instruction to the instruction
	 * endpoint and reports through toasts. Nothing is sent when the queue is null.
	 */
	public void Instruction(final String deviceId,final String instruction) {
		if (mRequestQueue != null) {
			InstructionVolleyHttp instructionvolleyhttp = new InstructionVolleyHttp(this,mRequestQueue,false);
			String call_httpUrl = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";
			Map<String, String> params = new HashMap<String, String>();
			params.put("deviceId", deviceId);
			params.put("instruction", instruction);
			instructionvolleyhttp.setCallback(new InstructionCallback() {

				@Override
				public void successCallback(int code) {
					ToastUtil.showToast(BabyCareSetActivity.this,getResources().getString(R.string.babycare_set_instructions_success),3000); 
				}

				@Override
				public void faileCallbakc(int code) {
					// Only failure code 31112 shows a message (the not-manager text); other
					// failure codes are silent here.
					if(31112 == code){
						ToastUtil.showToast(BabyCareSetActivity.this,getResources().getString(R.string.isnot_manager_send_faile),3000);

					}
				}

				@Override
				public void responseCallback() {
					
				}
			});
			instructionvolleyhttp.addJsonObjectRequest(Request.Method.POST, call_httpUrl, params);
		}
	}

    /** 解绑 */
	private void removeBind() {
		// The loading dialog appears first and is dismissed on the validation failure below or
		// from the onPre and onError callbacks.
		final NetLoadingDialog dialog = new NetLoadingDialog(this);
		dialog.show();
		String userId =  sp.getString("userid", "");
		// Re-reads the saved id into a local that shadows the field, so the request uses the
		// preference value at tap time.
		String deviceId = sp.getString("last_device_id","");
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId)){
			dialog.dismiss();
			ToastUtil.showToast(this,getResources().getString(R.string.babycare_set_hint_bind_device),3000); 
			return;
		}
		
		Map<String,String> params = new HashMap<String,String>();
		// Unbind URL carries both ids in the path, e.g. base +
		// "api/user/relieve/{userId}/{deviceId}"; the params map is sent empty.
		String url = Constats.ZXHD_HTTP_URL + "api/user/relieve/"+userId +"/"+deviceId;
		RemoveBindVolleyHttp bindVolleyHttp = new RemoveBindVolleyHttp(mActivity,mRequestQueue);
		bindVolleyHttp.setCallback(new RemoveBindCallback() {
			
			@Override
			public void onSuccess() {
				// After unbinding, the app's exit routine runs, the main tab screen is started,
				// this screen finishes and the cached device info is cleared.
				MyApplication.getApp().exit();
				//跳转到首页
				Intent intent = new Intent();
				intent.setClass(BabyCareSetActivity.this, MainTabActivity.class);
				startActivity(intent);

				finish();
				ZxhdCommonConstants.clearDeviceInfo();
			}
			
			@Override
			public void onPre() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			
			@Override
			public void onError() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		bindVolleyHttp.addStringRequest(url, params);

	}
	
	/**远程关机*/
	public void remothlyClose() {
		// Nothing happens without a saved device id. POWEROFF is posted directly with
		// VolleyJsonUtil instead of through Instruction, so this path handles the session codes
		// 2205 and 2204 itself.
		if(!TextUtils.isEmpty(sp.getString("last_device_id", ""))){
			LogUtil.d(TAG, "id = "+ sp.getString("last_device_id", ""));
			final CustomDialog dialog;
			dialog=new CustomDialog(BabyCareSetActivity.this, R.layout.without_input_dialog, R.style.Theme_dialog);
			String call_httpUrl = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";
			LogUtil.d(TAG, "url = "+ call_httpUrl);
			Map<String, String> params = new HashMap<String, String>();
			params.put("deviceId", sp.getString("last_device_id", ""));
			params.put("instruction", "POWEROFF");
			JsonRequest<JSONObject> jsonRequest = VolleyJsonUtil.createJsonObjectRequest(
					Request.Method.POST, call_httpUrl, params,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LogUtil.d(TAG, "response = "+ response);
							if (dialog != null) {
								dialog.dismiss();
							}
							boolean success = response.optBoolean("success");
							if(success){
								ToastUtil.showToast(BabyCareSetActivity.this,getResources().getString(R.string.success),3000);
							}else{
								// Code 2205 shows the token-failure relogin dialog and 2204 the
								// logged-in-elsewhere one; in every failure case the generic
								// failure toast follows.
								int code = response.optInt("code");
								if(2205 == code){
									ReloginDialog mReLoginDialog = new ReloginDialog(mActivity);
									ReloginDialog mDialog = mReLoginDialog.new Builder(mActivity).setTitle(R.string.relogin_token_fail).create();
									mDialog.show();
								}else if(2204 == code){
									ReloginDialog mReLoginDialog = new ReloginDialog(mActivity);
									ReloginDialog mDialog = mReLoginDialog.new Builder(mActivity).setTitle(R.string.relogin_other_login).create();
									mDialog.show();
								}
								 ToastUtil.showToast(BabyCareSetActivity.this,getResources().getString(R.string.faile),3000);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.d(TAG, "error = "+ error);
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
			// The request is queued only if the queue exists; otherwise the POWEROFF request is
			// built but never sent.
			if(mRequestQueue != null){
				mRequestQueue.add(jsonRequest);
			}
			
		}
		
	}
	
	/**
	 * 更新时间
	 */
	public void updateTime() {
		// Sends the phone's current local time as "DT," followed by ten characters yy MM dd HH mm;
		// the year keeps only its last two digits.
		if(!TextUtils.isEmpty(sp.getString("last_device_id", ""))){
			Time t=new Time();
			t.setToNow(); // 取得系统时间。
			String year = String.valueOf(t.year).substring(2);
			// android.text.format.Time counts months from 0, so one is added before formatting.
			String month = StringUtil.converI2Date(t.month+1);
			String date = StringUtil.converI2Date(t.monthDay);
			String hour = StringUtil.converI2Date(t.hour);
			String minute = StringUtil.converI2Date(t.minute);
		
			String formattime = year+month+date+hour+minute;
			Log.d(TAG, "time = "+ formattime);
			
			if(updateTimeImageView != null && operatingAnim != null){
				//防止第二次开启动画无效
				if (operatingAnim.hasStarted()) {
					updateTimeImageView.clearAnimation();
				}
				updateTimeImageView.startAnimation(operatingAnim);
			}
			
			if(mRequestQueue != null){
				String call_httpUrl = Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction";
				Map<String, String> params = new HashMap<String, String>();
				params.put("deviceId", sp.getString("last_device_id", ""));
				params.put("instruction", "DT,"+formattime);
				
				JsonRequest<JSONObject> jsonRequest = VolleyJsonUtil.createJsonObjectRequest(
						Request.Method.POST, call_httpUrl, params,
						new Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								Log.d(TAG, "response = "+ response);
								try {
									// The spinner is stopped on both a response and a network
									// error, so it never keeps spinning after the request
									// completes.
									if(updateTimeImageView != null && operatingAnim != null){
										if (operatingAnim.hasStarted()) {
											updateTimeImageView.clearAnimation();
										}
									}
									// Same outcome handling as power-off: success toast, relogin
									// dialog for 2205 or 2204, then the failure toast; any
									// exception while handling is swallowed.
									boolean success = response.optBoolean("success");
									if(success){
										ToastUtil.showToast(BabyCareSetActivity.this,getResources().getString(R.string.success),3000);
									}else{
										int code = response.optInt("code");
										if(2205 == code){
											ReloginDialog mReLoginDialog = new ReloginDialog(mActivity);
											ReloginDialog mDialog = mReLoginDialog.new Builder(mActivity).setTitle(R.string.relogin_token_fail).create();
											mDialog.show();
										}else if(2204 == code){
											ReloginDialog mReLoginDialog = new ReloginDialog(mActivity);
											ReloginDialog mDialog = mReLoginDialog.new Builder(mActivity).setTitle(R.string.relogin_other_login).create();
											mDialog.show();
										}
										 ToastUtil.showToast(BabyCareSetActivity.this,getResources().getString(R.string.faile),3000);
									}
								} catch (Exception e) {
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.d(TAG, "error = "+ error);
								if(updateTimeImageView != null && operatingAnim != null){
									if (operatingAnim.hasStarted()) {
										updateTimeImageView.clearAnimation();
									}
								}
							}
						});
				mRequestQueue.add(jsonRequest);
			}
			
		}
		
	}
	
	/***
	 * 时间
	 */
	@SuppressLint("NewApi")
	public void showsettimedialog() {
		// Reparses the stored schedule unless it is empty or contains "(null)", so the dialog
		// opens on the last saved or fetched values. Offsets follow the 27-character layout
		// described at the instruct field.
		if(!TextUtils.isEmpty(instruct)&&!instruct.equals("(null),(null),(null)")&&instruct.indexOf("(null)")==-1){
			morning_start_hour = instruct.substring(0,2);
			morning_start_minu = instruct.substring(2,4);
			morning_end_hour = instruct.substring(5,7);
			morning_end_minu = instruct.substring(7,9);
			if(!TextUtils.isEmpty(morning_start_hour)&&!TextUtils.isEmpty(morning_start_minu)
					&&!TextUtils.isEmpty(morning_end_hour)&&!TextUtils.isEmpty(morning_end_minu)){
				// Morning seekbar positions count 10-minute steps from 06:00: position = (hour -
				// 6) * 6 + minute / 10, e.g. 08:30 gives 2 * 6 + 3 = 15; minutes that are not a
				// multiple of ten are rounded down.
				BabyCareSetForbidMorningSeekbar.mornig_start = (Integer.parseInt(morning_start_hour)-6)*6+ Integer.parseInt(morning_start_minu)/10;
				BabyCareSetForbidMorningSeekbar.morning_end = (Integer.parseInt(morning_end_hour)-6)*6+Integer.parseInt(morning_end_minu)/10;
			    morning_time = morning_start_hour+morning_start_minu+"-"+morning_end_hour+morning_end_minu;
			}
			
			// The afternoon bar counts the same steps from 12:00, e.g. 13:30 gives (13 - 12) * 6 +
			// 30 / 10 = 9.
			affternoon_start_hour = instruct.substring(10,12);
			affternoon_start_minu = instruct.substring(12,14);
			affternoon_end_hour = instruct.substring(15,17);
			affternoon_end_minu = instruct.substring(17,19);
			if(!TextUtils.isEmpty(affternoon_start_hour)&&!TextUtils.isEmpty(affternoon_start_minu)
					&&!TextUtils.isEmpty(affternoon_end_hour)&&!TextUtils.isEmpty(affternoon_end_minu)){
				BabyCareSetForbidAffternoonSeekbar.affternoon_start = (Integer.parseInt(affternoon_start_hour)-12)*6 + Integer.parseInt(affternoon_start_minu)/10;
				BabyCareSetForbidAffternoonSeekbar.affternoon_end = (Integer.parseInt(affternoon_end_hour)-12)*6 + Integer.parseInt(affternoon_end_minu)/10;
				affternoon_time = affternoon_start_hour+affternoon_start_minu+"-"+affternoon_end_hour+affternoon_end_minu;
			}
			
			// One character per day, Monday at offset 20 through Sunday at offset 26.
			monday = instruct.substring(20, 21);
			tuesday = instruct.substring(21, 22);
			wednesday = instruct.substring(22, 23);
			thursday = instruct.substring(23, 24);
			friday = instruct.substring(24, 25);
			saturday = instruct.substring(25, 26);
			sunday = instruct.substring(26, 27);
			weekstate = monday + tuesday + wednesday + thursday + friday
					+ saturday + sunday;
			
		}
		
		
		final BabyCareSetForbidDialog dialog = new BabyCareSetForbidDialog(this, R.layout.babycare_setforbid_dialog, R.style.Theme_dialog);
		// The day buttons and seekbars are kept in fields so the listeners below can restyle them.
		monBtn = dialog.monBtn;
		tueBtn = dialog.tueBtn;
		wedBtn = dialog.wedBtn;
		thuBtn = dialog.thuBtn;
		friBtn = dialog.friBtn;
		satBtn = dialog.satBtn;
		sunBtn= dialog.sunBtn;
		morningSeekbar = dialog.morningSeekbar;
		affternoonSeekbar = dialog.affternoonSeekbar;
		
		// Converts seekbar positions back to "HHMM-HHMM" as the user drags, e.g. low 15 gives hour
		// 15 / 6 + 6 = 8, padded to "08", and minute 15 % 6 * 10 = 30, so "0830". Positions are
		// cast to int first, dropping any fraction.
		morningSeekbar.setOnSeekBarChangeListener(new BabyCareSetForbidMorningSeekbar.OnSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(BabyCareSetForbidMorningSeekbar seekBar,double progressLow, double progressHigh) {
				String morning_time_start_hour;//上午提醒时间开始的时
				String morning_time_start_minute;//上午提醒时间开始的分
				int temp_progressLow = (int)progressLow;
				// Morning hours can be single-digit, so a "0" is prefixed below 10; a remainder of
				// 0 becomes "00" so the minute part is always two characters.
				if(temp_progressLow/6+6>9){
					morning_time_start_hour =""+(temp_progressLow/6+6);
				}else{
					morning_time_start_hour ="0"+(temp_progressLow/6+6);
				}
				if(temp_progressLow%6==0){
					morning_time_start_minute ="00";
				}else{
					morning_time_start_minute=""+temp_progressLow%6*10;
				}
				String morning_time_end_hour;//上午提醒时间结束的时
				String morning_time_end_minute;//上午提醒时间结束的分
				int temp_progressHigh = (int)progressHigh;
				if(temp_progressHigh/6+6>9){
					morning_time_end_hour = ""+(temp_progressHigh/6+6);
				}else{
					morning_time_end_hour = "0"+(temp_progressHigh/6+6);
				}
				if(temp_progressHigh%6==0){
					morning_time_end_minute = "00";
				}else{
					morning_time_end_minute =""+temp_progressHigh%6*10;
				}
				morning_time = morning_time_start_hour+morning_time_start_minute+"-"+morning_time_end_hour+morning_time_end_minute;
			}
			
			@Override
			public void onProgressBefore() {
			}
			
			@Override
			public void onProgressAfter() {
				
			}
		});
		
		affternoonSeekbar.setOnSeekBarChangeListener(new BabyCareSetForbidAffternoonSeekbar.OnSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(BabyCareSetForbidAffternoonSeekbar seekBar,double progressLow, double progressHigh) {
				String morning_time_start_hour;//下午提醒时间开始的时
				String morning_time_start_minute;//下午提醒时间开始的分
				int temp_progressLow = (int)progressLow;
				// Afternoon hours start at 12, so no zero padding is needed; the minute rules
				// match the morning bar.
				morning_time_start_hour =""+(temp_progressLow/6+12);
				if(temp_progressLow%6==0){
					morning_time_start_minute ="00";
				}else{
					morning_time_start_minute=""+temp_progressLow%6*10;
				}
				String morning_time_end_hour;//下午提醒时间结束的时
				String morning_time_end_minute;//下午提醒时间结束的分
				int temp_progressHigh = (int)progressHigh;
				morning_time_end_hour = ""+(temp_progressHigh/6+12);
				if(temp_progressHigh%6==0){
					morning_time_end_minute = "00";
				}else{
					morning_time_end_minute =""+temp_progressHigh%6*10;
				}
				affternoon_time = morning_time_start_hour+morning_time_start_minute+"-"+morning_time_end_hour+morning_time_end_minute;
			}
			
			@Override
			public void onProgressBefore() {
				
			}
			
			@Override
			public void onProgressAfter() {
				
			}
		});
		// Each day button is styled from its flag on opening: "1" gets the filled background and
		// white text, "0" the outline background and title-bar colour; the same pattern repeats
		// for every day.
		if (monday.equals("1")) {
			monday = "1";
			monBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
			monBtn.setTextColor(Color.WHITE);
		} else if (monday.equals("0")) {
			monday = "0";
			monBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
			monBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
		}
		// Each tap flips that day's flag, restyles the button and rebuilds weekstate from all
		// seven flags, so weekstate always matches the buttons.
		dialog.setmonBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (monday.equals("1")) {
					monday = "0";
					monBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
					monBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
				} else if (monday.equals("0")) {
					monday = "1";
					monBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
					monBtn.setTextColor(Color.WHITE);
				}
				weekstate = monday + tuesday + wednesday + thursday + friday
						+ saturday + sunday;
			}
		});
		if (tuesday.equals("1")) {
			tuesday = "1";
			tueBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
			tueBtn.setTextColor(Color.WHITE);
		} else if (tuesday.equals("0")) {
			tuesday = "0";
			tueBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
			tueBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
		}
		dialog.settueBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tuesday.equals("1")) {
					tuesday = "0";
					tueBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
					tueBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
				} else if (tuesday.equals("0")) {
					tuesday = "1";
					tueBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
					tueBtn.setTextColor(Color.WHITE);
				}
				weekstate = monday + tuesday + wednesday + thursday + friday
						+ saturday + sunday;
			}
		});
		if (wednesday.equals("1")) {
			wednesday = "1";
			wedBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
			wedBtn.setTextColor(Color.WHITE);
		} else if (wednesday.equals("0")) {
			wednesday = "0";
			wedBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
			wedBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
		}
		dialog.setwedBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wednesday.equals("1")) {
					wednesday = "0";
					wedBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
					wedBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
				} else if (wednesday.equals("0")) {
					wednesday = "1";
					wedBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
					wedBtn.setTextColor(Color.WHITE);
				}
				weekstate = monday + tuesday + wednesday + thursday + friday
						+ saturday + sunday;
			}
		});
		if (thursday.equals("1")) {
			thursday = "1";
			thuBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
			thuBtn.setTextColor(Color.WHITE);
		} else if (thursday.equals("0")) {
			thursday = "0";
			thuBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
			thuBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
		}
		dialog.setthuBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (thursday.equals("1")) {
					thursday = "0";
					thuBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
					thuBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
				} else if (thursday.equals("0")) {
					thursday = "1";
					thuBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
					thuBtn.setTextColor(Color.WHITE);
				}
				weekstate = monday + tuesday + wednesday + thursday + friday
						+ saturday + sunday;
			}
		});
		if (friday.equals("1")) {
			friday = "1";
			friBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
			friBtn.setTextColor(Color.WHITE);
		} else if (friday.equals("0")) {
			friday = "0";
			friBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
			friBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
		}
		dialog.setfriBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (friday.equals("1")) {
					friday = "0";
					friBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
					friBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
				} else if (friday.equals("0")) {
					friday = "1";
					friBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
					friBtn.setTextColor(Color.WHITE);
				}
				weekstate = monday + tuesday + wednesday + thursday + friday
						+ saturday + sunday;
			}
		});
		if (saturday.equals("1")) {
			saturday = "1";
			satBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
			satBtn.setTextColor(Color.WHITE);
		} else if (saturday.equals("0")) {
			saturday = "0";
			satBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
			satBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
		}
		dialog.setsatBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (saturday.equals("1")) {
					saturday = "0";
					satBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
					satBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
				} else if (saturday.equals("0")) {
					saturday = "1";
					satBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
					satBtn.setTextColor(Color.WHITE);
				}
				weekstate = monday + tuesday + wednesday + thursday + friday
						+ saturday + sunday;
			}
		});
		if (sunday.equals("1")) {
			sunday = "1";
			sunBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
			sunBtn.setTextColor(Color.WHITE);
		} else if (sunday.equals("0")) {
			sunday = "0";
			sunBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
			sunBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
		}
		dialog.setsunBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sunday.equals("1")) {
					sunday = "0";
					sunBtn.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
					sunBtn.setTextColor(getResources().getColor(R.color.simin_title_bar_bg));
				} else if (sunday.equals("0")) {
					sunday = "1";
					sunBtn.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
					sunBtn.setTextColor(Color.WHITE);
				}
				weekstate = monday + tuesday + wednesday + thursday + friday
						+ saturday + sunday;
			}
		});

		// Cancel only dismisses; window strings already changed by dragging remain in their
		// fields.
		dialog.setCancleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.showToast(BabyCareSetActivity.this,
						R.string.cancel, 3000);
				dialog.dismiss();
			}
		});

		// Saving always sends the enabled form (FORBIDDON,1), checks the toggle and stores the new
		// schedule in instruct before recreating the screen.
		dialog.setSureListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String week = weekstate;
				Instruction(deviceId, "FORBIDDON,1,"+morning_time+","+affternoon_time+","+week);
				leftimage_set_disable.toggleb_right_button.setChecked(true);
				instruct = morning_time+","+affternoon_time+","+week;
				// recreate builds a new activity instance, so only the static schedule fields
				// carry over directly; the fetch in the new instance's onResume refills the rest.
				BabyCareSetActivity.this.recreate();
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);

	}
	
	/**
	 * Fetches every stored setting for the device and applies it to the screen; the callback only
	 * updates fields and views and sends nothing.
	 */
	public void getBabyCareSetState(String deviceId) {
		
		Map<String,String> params = new HashMap<String,String>();
		String url =  Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction/"+deviceId;
		GetBabyCareSetStateListVolleyHttp getBabyCareSetStateListVolleyHttp = new GetBabyCareSetStateListVolleyHttp(this,mRequestQueue);
		getBabyCareSetStateListVolleyHttp.setCallback(new BabyCareSetStateCallBack() {
			@Override
			public void getBabyCareSetStateCallback(JSONObject response) {
				try {
					int code = response.optInt("code");
					boolean success = response.optBoolean("success");
					//UI bind data
					if(success){
						// Missing "data" throws JSONException, which is caught below and only
						// logged, leaving the screen as it was.
						JSONArray array = response.getJSONArray("data");
						for(int i = 0; i < array.length(); i++){
							JSONObject item = array.getJSONObject(i);
							BabyCareSetState setState = new BabyCareSetState();
							setState.id = item.optInt("id");
							setState.deviceId = item.optInt("deviceId");
							setState.businessName = item.optString("businessName");
							setState.switchType = item.optInt("switchType");
							setState.instruction = item.optString("instruction");
							setStateMap.put(setState.businessName, setState);
						}
						
						if(setStateMap != null){
							if(setStateMap.containsKey("FORBIDDON") && setStateMap.get("FORBIDDON") != null){
								instruct = setStateMap.get("FORBIDDON").getInstruction();
								// With no usable stored schedule, only the label parts are
								// defaulted (08:30-11:50 and 13:30-16:30); the window strings,
								// seekbar positions and day flags keep their current values.
								if(TextUtils.isEmpty(instruct)||instruct.equals("(null),(null),(null)")||instruct.indexOf("(null)")!=-1){
									morning_start_hour="08";
									morning_start_minu="30";
									morning_end_hour="11";
									morning_end_minu="50";
									affternoon_start_hour="13";
									affternoon_start_minu="30";
									affternoon_end_hour="16";
									affternoon_end_minu="30";
								}else{
									morning_start_hour = instruct.substring(0,2);
									morning_start_minu = instruct.substring(2,4);
									morning_end_hour = instruct.substring(5,7);
									morning_end_minu = instruct.substring(7,9);
									if(!TextUtils.isEmpty(morning_start_hour)&&!TextUtils.isEmpty(morning_start_minu)&&
											!TextUtils.isEmpty(morning_end_hour)&&!TextUtils.isEmpty(morning_end_minu)){
										BabyCareSetForbidMorningSeekbar.mornig_start = (Integer.parseInt(morning_start_hour)-6)*6+ Integer.parseInt(morning_start_minu)/10;
										BabyCareSetForbidMorningSeekbar.morning_end = (Integer.parseInt(morning_end_hour)-6)*6+Integer.parseInt(morning_end_minu)/10;
									    morning_time = morning_start_hour+morning_start_minu+"-"+morning_end_hour+morning_end_minu;
									}
									affternoon_start_hour = instruct.substring(10,12);
									affternoon_start_minu = instruct.substring(12,14);
									affternoon_end_hour = instruct.substring(15,17);
									affternoon_end_minu = instruct.substring(17,19);
									if(!TextUtils.isEmpty(affternoon_start_hour)&&!TextUtils.isEmpty(affternoon_start_minu)&&
											!TextUtils.isEmpty(affternoon_end_hour)&&!TextUtils.isEmpty(affternoon_end_minu)){
										BabyCareSetForbidAffternoonSeekbar.affternoon_start = (Integer.parseInt(affternoon_start_hour)-12)*6 + Integer.parseInt(affternoon_start_minu)/10;
										BabyCareSetForbidAffternoonSeekbar.affternoon_end = (Integer.parseInt(affternoon_end_hour)-12)*6 + Integer.parseInt(affternoon_end_minu)/10;
										affternoon_time = affternoon_start_hour+affternoon_start_minu+"-"+affternoon_end_hour+affternoon_end_minu;
									}
									monday = instruct.substring(20, 21);
									tuesday = instruct.substring(21, 22);
									wednesday = instruct.substring(22, 23);
									thursday = instruct.substring(23, 24);
									friday = instruct.substring(24, 25);
									saturday = instruct.substring(25, 26);
									sunday = instruct.substring(26, 27);
									weekstate = monday + tuesday + wednesday + thursday + friday
											+ saturday + sunday;
								}
								// Builds the row summary, e.g. "08:00-12:00,13:30-16:00," followed
								// by the names of the enabled days run together with no separator.
								StringBuilder week = new StringBuilder();
								//动态显示星期几
								if(monday.equals("1")){
									week.append(getString(R.string.monday));
								}
								if(tuesday.equals("1")){
									week.append(getString(R.string.tuesday));
								}
								if(wednesday.equals("1")){
									week.append(getString(R.string.wednesday));
								}
								if(thursday.equals("1")){
									week.append(getString(R.string.thursday));
								}
								if(friday.equals("1")){
									week.append(getString(R.string.friday));
								}
								if(saturday.equals("1")){
									week.append(getString(R.string.saturday));
								}
								if(sunday.equals("1")){
									week.append(getString(R.string.sunday));
								}
								String content = morning_start_hour+":"+morning_start_minu+"-"+morning_end_hour+":"+morning_end_minu+","+
										affternoon_start_hour+":"+affternoon_start_minu+"-"+affternoon_end_hour+":"+affternoon_end_minu+","+
										week.toString();
								leftimage_set_disable.settext_tv_left_image_right_content(content);
							}
							
							// Each toggle mirrors its entry's switchType: 1 means checked, and
							// anything else, or a missing entry, means unchecked.
							if(setStateMap.containsKey("FORBIDDON") && setStateMap.get("FORBIDDON") != null && setStateMap.get("FORBIDDON").getSwitchType() == 1){
								leftimage_set_disable.toggleb_right_button.setChecked(true);
							}else{
								leftimage_set_disable.toggleb_right_button.setChecked(false);
							}
							
							if(setStateMap.containsKey("ANTILOST") && setStateMap.get("ANTILOST") != null && setStateMap.get("ANTILOST").getSwitchType() == 1){
								leftimage_set_bluetooth_unlost.toggleb_right_button.setChecked(true);
							}else{
								leftimage_set_bluetooth_unlost.toggleb_right_button.setChecked(false);
							}
							
							if(setStateMap.containsKey("LBS_MODE") && setStateMap.get("LBS_MODE") != null){
								// A non-numeric LBS_MODE instruction is logged and positionmode
								// keeps its previous value before the label is chosen.
								try {
									positionmode = Integer.parseInt(setStateMap.get("LBS_MODE").getInstruction());
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								if(positionmode==0){
									babyset_positionmode.settv_left_image_right_arrow_content(getResources().getString(R.string.babyset_positionmode_standard));
								}else if(positionmode==1){
									babyset_positionmode.settv_left_image_right_arrow_content(getResources().getString(R.string.babyset_positionmode_realtime));
								}else if(positionmode==2){
									babyset_positionmode.settv_left_image_right_arrow_content(getResources().getString(R.string.babyset_positionmode_powersave));
								}
								
							}
							
							// An empty REMIND instruction leaves the existing alarm text in place.
							if(setStateMap.containsKey("REMIND") && setStateMap.get("REMIND") != null && !setStateMap.get("REMIND").getInstruction().equals("")){
								alarmcontent = setStateMap.get("REMIND").getInstruction();
							}
							
						}
						
					}else{
						
						// Failure codes 2205 and 2204 open the matching relogin dialog; other
						// failure codes change nothing on screen.
						if(2205 == code){
							ReloginDialog mReLoginDialog = new ReloginDialog(BabyCareSetActivity.this);
							ReloginDialog mDialog = mReLoginDialog.new Builder(BabyCareSetActivity.this).setTitle(R.string.relogin_token_fail).create();
							mDialog.show();
						}else if(2204 == code){
							ReloginDialog mReLoginDialog = new ReloginDialog(BabyCareSetActivity.this);
							ReloginDialog mDialog = mReLoginDialog.new Builder(BabyCareSetActivity.this).setTitle(R.string.relogin_other_login).create();
							mDialog.show();
						}
						
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		getBabyCareSetStateListVolleyHttp.addJsonObjectRequest(url, params);
	}
	
	private void showLoadDialog() {
	}
	
	/**
	 * Same check as the contacts row in onClick: open contacts when a device id is saved,
	 * otherwise offer binding.
	 */
	private void goSetContacts() {
		if(!TextUtils.isEmpty(sp.getString("last_device_id", ""))){
			Intent intent = new Intent(this,SetContactActivity.class);
			startActivity(intent);
		}else{
			showAddDialog();
		}
	}

	
	public void openBluetooth(){
		// 获取系统的蓝牙适配器
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Without a Bluetooth adapter only a toast is shown. When the adapter is off the system
		// prompt is launched, and its result arrives in onActivityResult under
		// REQUES_BT_ENABLE_CODE; when it is already on nothing more happens.
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "该设备没有蓝牙设备", Toast.LENGTH_LONG).show();
		} else {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUES_BT_ENABLE_CODE);
			} 

		}
	}
	
	public void closeBluetooth(){
		// 获取系统的蓝牙适配器
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "该设备没有蓝牙设备", Toast.LENGTH_LONG).show();
		} else {
			// Turns the adapter off directly, with no prompt, and only if it is currently on.
			if (mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.disable();
			} 

		}
	}
	
	/**
	 * Shown when an action needs a bound watch: confirming opens the add-watch screen, cancelling
	 * just closes the dialog.
	 */
	private void showAddDialog() {
		final TitleSureAndCancelDialog sureandcanceldialog = new TitleSureAndCancelDialog(this, R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
		sureandcanceldialog.setsure_and_cancel_title_text(getResources().getString(R.string.no_device)+"，"+getResources().getString(R.string.goto_bind_now)+"？");
		sureandcanceldialog.setSureListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent add_intent = new Intent();
				add_intent.setClass(BabyCareSetActivity.this , AddWatchActivity.class);
				startActivity(add_intent);
				sureandcanceldialog.dismiss();
			}
		});

		sureandcanceldialog.setCancleListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sureandcanceldialog.dismiss();
			}
		});
		sureandcanceldialog.show();
	}

}

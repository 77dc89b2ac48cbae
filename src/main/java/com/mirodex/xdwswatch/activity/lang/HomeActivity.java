/*
 * Home screen of a tab host: it loads the signed-in user's watches, picks the current one, stores
 * its fields and drives the title bar, map, notice panels and the chat, call and listen buttons.
 * Results from DeviceService and UserService arrive through EventBus subscribers or directly, and
 * every one is funnelled into the single Handler, which updates state on the main thread. The
 * chosen device is written to the "preferences_key" SharedPreferences and ZxhdCommonConstants is
 * re-initialised, after which freshUi and setWatchType redraw everything from those constants.
 * onResume registers the broadcast and EventBus listeners and onPause removes them, so the two
 * must stay paired.
 */
package com.mirodex.xdwswatch.activity.lang;

import static com.mirodex.xdwswatch.util.AndroidUtil.isZh;
import static com.mirodex.xdwswatch.util.ZxhdCommonConstants.DEVICE_ID;
import static com.mirodex.xdwswatch.util.ZxhdCommonConstants.USER_ID;
import static com.mirodex.xdwswatch.util.ZxhdCommonConstants.getWatchType;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BabyChatActivity;
import com.mirodex.xdwswatch.activity.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.MainTabActivity;
import com.mirodex.xdwswatch.activity.peng.ShuosuoPrivateChatActivity;
import com.mirodex.xdwswatch.fragment.HomeZ3Fragment;
import com.mirodex.xdwswatch.fragment.map.HomeAmapFragment;
import com.mirodex.xdwswatch.fragment.map.HomeGoogleMapFragment;
import com.mirodex.xdwswatch.fragment.map.IMapCallback;
import com.mirodex.xdwswatch.fragment.notify.NotifyFragment;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.service.ShuosuoService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.PopupWindowDeviceList;
import com.mirodex.xdwswatch.view.PopupWindowDeviceList.DeviceListSelectorCallback;
import com.mirodex.xdwswatch.view.dialog.InputDialog;
import com.mirodex.xdwswatch.view.dialog.TitleSureAndCancelDialog;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DeviceListSelectorCallback so the device popup can report a pick through
 * selectorCallback, and OnClickListener so the bottom chat, call and listen views share one
 * onClick.
 */
@SuppressLint("Recycle")
public class HomeActivity extends BaseFragmentActivity implements DeviceListSelectorCallback, OnClickListener {

	protected static final String TAG = "HomeActivity";//调试用的TAG
	/**
	 * Preference key set to true once the guide dialog has been shown; saveDeviceInfo reads it so
	 * the guide appears only once per install.
	 */
	public static final String HomeNOTFirst = "home_not_first";

	/**
	 * Stops a double tap on the title bar's add button from starting AddWatchActivity twice;
	 * onPause clears it again.
	 */
	private boolean isBoundClicked	 = false;
	/**
	 * Time of the last Back press, compared in onKeyDown against a 2000 ms window.
	 */
	private long mExitTime;
	private SharedPreferences		sp;
	private UserService				userService;
	private DeviceService			deviceService;
	private PopupWindowDeviceList	deviceListPopWindow;
	private ViewTitleBar			vtbHome;
	private NotifyFragment			notifyFragment;
	/**
	 * Current device list, emptied and refilled on each list message; the same object is passed to
	 * PopupWindowDeviceList when the popup is built.
	 */
	private ArrayList<Device>		devices		= new ArrayList<Device>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UserService.MESSAGE_HAVA_SYSTEM_ACTIVITY:
					String url = (String) msg.obj;
					// The URL is shown only if it differs from the one stored under ACTIVITY_URL;
					// showActivityDialog stores it, so a given URL is shown once.
					String urltemp = sp.getString("ACTIVITY_URL", "");
					if (!url.equals(urltemp)) {
						showActivityDialog(url);
					}
					break;
				// Both codes only ask for the device list again; the answer comes back through
				// onGetDeviceList.
				case 20001:
				case 20002:
					deviceService.getDeviceList(USER_ID);
					break;
				case DeviceService.MESSAGE_DEVICE_LIST:				//获取到设备列表后，更新UI
					ArrayList<Device> tempList = (ArrayList<Device>) msg.obj;
					// Cleared first so no device from an earlier list survives; an empty or null
					// list wipes the stored device, removes the map marker and offers to bind a
					// watch.
					devices.clear();
					if (tempList != null && tempList.size() > 0) {
						devices.addAll(tempList);
						updateDeviceList();
					} else {
						ZxhdCommonConstants.clearDeviceInfo();
						removeMaker();
						showAddDialog();
					}
					// Runs on both paths so the title and panels also reflect the cleared state.
					freshUi();

					break;
				case ShuosuoService.STEPTARGET:
					// Unboxes the target sent for a zl1 device by the call in saveDeviceInfo.
					int target = (int) msg.obj;
					SharedPreferencesUtils.put(HomeActivity.this, "zl1_sports_target", target);
					break;
				case UserService.MESSAGE_INSTRUCTION_SUCC:
					// The monitor command was accepted: listening is blocked and the per-second
					// countdown starts from the current listenCount.
					ifCanListen = false;
					handler.sendEmptyMessage(555);
					ToastUtil.showToast(HomeActivity.this, R.string.homeactivity_listen_dialog_waitrespon, 5000);
					break;
				// One countdown tick: a pending tick is removed first so only one chain runs, then
				// the count drops and the next tick is queued 1000 ms later. From 30 the label
				// shows 29s down to 0s; the tick after that finds 0, hides the label, re-enables
				// listening and resets the count to 30.
				case 555:
					handler.removeMessages(555);
					if (listenCount > 0) {
						tvListenCount.setVisibility(View.VISIBLE);
						listenCount--;
						if (listenCount >= 0) {
							tvListenCount.setText(listenCount + "s");
						}
						handler.sendEmptyMessageDelayed(555, 1000);
					} else {
						tvListenCount.setVisibility(View.GONE);
						ifCanListen = true;
						listenCount = 30;
					}
					break;
				default:
					break;
			}
		}

	};

	/**
	 * Created once in setFragment; its concrete class depends on isZh, and removeMaker casts using
	 * the same test, so the two must agree.
	 */
	private Fragment		mapFragment;
	private TextView		tvListenCount;
	private ImageView		ivChat;
	private ImageView		ivListen;
	private ImageView		ivCall;
	private View			llChat;
	private View			llCall;
	private View			llListen;
	/**
	 * Chosen by setWatchType: true shows z3Fragment and hides notifyFragment, false the reverse.
	 */
	private boolean ifNeedEducatePart	= true;
	/**
	 * Gates the listen button; false while a countdown runs, true again when it ends or the listen
	 * dialog is cancelled.
	 */
	private boolean ifCanListen			= true;
	private HomeZ3Fragment	z3Fragment;
	/**
	 * Seconds left in the countdown; onResume replaces it with the offset from checkMonitorOffset.
	 */
	private int				listenCount	= 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must come before initView because initView reads sp; the views and fragments that
		// setWatchType needs exist before onResume first calls it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_layout_lang);
		init();

		// The activity must be embedded in a MainTabActivity, since getParent is cast to it.
		MainTabActivity main_activity = (MainTabActivity) getParent();
		main_activity.setTypeZ1(false);

		setFragment();
		initView();
		setListen();
	}

	/**
	 * Clears the marker on whichever map fragment setFragment created; nothing happens before one
	 * exists.
	 */
	protected void removeMaker() {
		if (mapFragment != null) {
			if (isZh(this)) {
				((HomeAmapFragment)mapFragment).removeMaker();
			} else {
				((HomeGoogleMapFragment) mapFragment).removeMaker();
			}
		}
	}

	private void init() {
		// Loads the shared constants such as USER_ID before the services are built; both services
		// post their results to the handler.
		ZxhdCommonConstants.init(getApplicationContext());
		sp = getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
		deviceService = new DeviceService(handler);
		userService = new UserService(handler);
		LogUtil.i(TAG, USER_ID);
	}

	/**
	 * The notify and z3 fragments share the other_layout container and both stay added;
	 * setWatchType only hides one and shows the other.
	 */
	private void setFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		notifyFragment = new NotifyFragment();
		notifyFragment.setFrom(0);
		z3Fragment = new HomeZ3Fragment();

		transaction.add(R.id.other_layout, notifyFragment, "notify");
		transaction.add(R.id.other_layout, z3Fragment, "z3");
		transaction.addToBackStack("");
		// Only created when missing, so repeated calls reuse the same map fragment.
		if(mapFragment == null){
			if (isZh(this)) {
				mapFragment = new HomeAmapFragment();
			} else {
				mapFragment = new HomeGoogleMapFragment();
			}
		}
		transaction.replace(R.id.fl_map_content, mapFragment, "map");
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		// Re-reads the constants so getWatchType and DEVICE_ID reflect what saveDeviceInfo last
		// stored, for example after a different device was chosen elsewhere.
		ZxhdCommonConstants.init(this);
		ivChat.setImageResource(R.drawable.btn_chat);
		String userId = USER_ID;
		// The list request is made before the EventBus register below; because onGetDeviceList is
		// sticky, the last sticky DeviceDataList is delivered as soon as register runs.
		deviceService.getDeviceList(userId);
		userService.getSystemActivity();

		setWatchType(ZxhdCommonConstants.getWatchType());

		UserService.registBroadcast(handler);
		EventBus.getDefault().register(this);

		// An offset of 0 allows listening; otherwise the countdown resumes from the offset. With
		// 12, the tick after 1 ms shows 11s and counts down; with 0, the first tick simply hides
		// the label and resets the count to 30.
		int offset = userService.checkMonitorOffset();
		if (offset == 0) {
			ifCanListen = true;
		} else {
			ifCanListen = false;
		}
		listenCount = offset;
		handler.sendEmptyMessageDelayed(555, 1);
	}

	/**
	 * 初始化试图中的内容
	 */
	private void initView() {
		vtbHome = (ViewTitleBar) findViewById(R.id.viewtitle_home);
		vtbHome.setSureListen(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isBoundClicked) {
					isBoundClicked = true;
					Intent temp_intent = new Intent();
					temp_intent.setClass(HomeActivity.this, AddWatchActivity.class);
					startActivity(temp_intent);
				}
			}
		});

		// Makes a per-user folder named from the stored "userid", or from the default string when
		// none is stored.
		File file1 = new File("/sdcard/zxhd/" + sp.getString("userid", "zxhd") + "/");
		if (!file1.exists()) {
			file1.mkdirs();
		}
		ivChat = (ImageView) findViewById(R.id.iv_chat);
		ivCall = (ImageView) findViewById(R.id.iv_call);
		ivListen = (ImageView) findViewById(R.id.iv_listen);
		tvListenCount = (TextView) findViewById(R.id.tv_listen_time_count);

		llChat = findViewById(R.id.ll_chat);
		llCall = findViewById(R.id.ll_call);
		llListen = findViewById(R.id.ll_listen);
	}

	/**
	 * Each container and its icon route to onClick; tvListenCount has no case there, so it only
	 * reacts when no device is bound.
	 */
	private void setListen() {
		llChat.setOnClickListener(this);
		llCall.setOnClickListener(this);
		llListen.setOnClickListener(this);
		ivChat.setOnClickListener(this);
		ivCall.setOnClickListener(this);
		ivListen.setOnClickListener(this);
		tvListenCount.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes onResume's registrations and drops any pending countdown tick; onResume restarts
		// the countdown from checkMonitorOffset.
		isBoundClicked = false;
		UserService.unregistBroadcast();
		EventBus.getDefault().unregister(this);

		if (deviceListPopWindow != null) {
			deviceListPopWindow.dismiss();
		}
		UserService.clearRequest();
		handler.removeMessages(555);
	}

	/**
	 * DeviceService.getDeviceList answers on the EventBus; the list goes on to the handler as
	 * message 21.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onGetDeviceList(DeviceService.DeviceDataList deviceList) {
		handler.obtainMessage(DeviceService.MESSAGE_DEVICE_LIST, deviceList.content).sendToTarget();
	}

	/**
	 * UserService.getSystemActivity answers on the EventBus; message 3 (the activity page's URL)
	 * goes on to the handler.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetSystemActivity(Message message) {
		if (message.what == UserService.MESSAGE_HAVA_SYSTEM_ACTIVITY) {
			handler.obtainMessage(UserService.MESSAGE_HAVA_SYSTEM_ACTIVITY, message.obj).sendToTarget();
		}
	}

	/**
	 * Only called with a non-empty list, which devices.get(0) below relies on. The right title
	 * button rebuilds the popup on every tap, dismissing any previous one, and dims the window
	 * behind it.
	 */
	private void updateDeviceList() {
		vtbHome.setImagev_title_right_image(true, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deviceListPopWindow != null) {
					deviceListPopWindow.dismiss();
					deviceListPopWindow = null;
				}
				vtbHome.setRedDotShow(false);
				deviceListPopWindow = new PopupWindowDeviceList(HomeActivity.this, devices);
				deviceListPopWindow.setCallback(HomeActivity.this);
				deviceListPopWindow.showAsDropDown(vtbHome, AndroidUtil.getScreenWidth(HomeActivity.this) / 4, 0);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});
		String temp_deviceId = sp.getString("last_device_id", "");
		// The red dot is shown if any device has a "<deviceId>,NOTICE_NEW" key; each device's
		// display name is cached under its id, using deviceCode when userName is empty.
		vtbHome.setRedDotShow(false);
		for (int i = 0; i < devices.size(); i++) {
			if (sp.contains(devices.get(i).deviceId + ",NOTICE_NEW")) {
				vtbHome.setRedDotShow(true);
			}
			Device device = devices.get(i);
			SharedPreferencesUtils.put(getApplicationContext(), device.deviceId,
					TextUtils.isEmpty(device.userName) ? device.deviceCode : device.userName);
		}
		// Keeps the last used device if it is still in the list, otherwise takes the first. With
		// stored id B and list [A, B], B is chosen; with stored id C, A is chosen.
		for (int i = 0; i < devices.size(); i++) {
			if (!TextUtils.isEmpty(temp_deviceId) && temp_deviceId.equals(devices.get(i).deviceId)) {
				saveDeviceInfo(devices.get(i));
				return;
			}
		}
		Device device = devices.get(0);
		saveDeviceInfo(device);

	}

	/**
	 * 针对不同设备进行的设置
	 */
	private void saveDeviceInfo(Device device) {
		// For zl1 the step target is fetched and comes back to the handler as STEPTARGET.
		if ("zl1".equals(device.deviceModel)) {
			new ShuosuoService(this, handler).getSportsTarget(device.deviceId);
		}
		// The guide shows only while HomeNOTFirst is false and the default watch is not zl1;
		// showLoadDialog sets the flag.
		if (!sp.getBoolean(HomeNOTFirst, false) && !"zl1".equals(ZxhdCommonConstants.CURRENT_DEFALT_WATCH)) {
			showLoadDialog(device.deviceModel);
		}
		String deviceId = device.deviceId;
		String userName = device.userName;
		String mobilenumber = device.mobilePhone;
		String deviceuserid = device.userId;
		String deviceModel = device.deviceModel;
		String deviceManagerId = device.managerUserId;
		String deviceCode = device.deviceCode;
		String deviceInfoId = device.deviceInfoId;

		// apply writes to disk in the background but updates the in-memory preferences at once, so
		// reads in this process right after it already see the new values.
		Editor editor = sp.edit();
		editor.putString("last_device_id", deviceId);
		editor.putString("last_device_user_name", userName);
		editor.putString("device_sim", mobilenumber);
		editor.putString("device_userId", deviceuserid);
		editor.putString("userInfo_mangere_user_id", deviceManagerId);
		editor.putString("UserInfo.device_info_id", deviceInfoId);
		editor.putString("device_model", deviceModel);
		editor.putString("device_code", deviceCode);
		editor.apply();
		ZxhdCommonConstants.init(getApplicationContext());
	}

	/**
	 * @Des 根据手表类型设置title
	 * @param watchType
	 */
	public void setWatchType(String watchType) {
		// Sets the title per type, then the left icon and panel choice per DEVICE_MODILE slot; a
		// type matching no slot keeps the previous icon and ifNeedEducatePart.
		switch (watchType) {
			case "z3":
				vtbHome.setTitle(R.string.app_name);
				break;
			case "z1":
				vtbHome.setTitle(R.string.app_name);
				break;
			case "z2":
				vtbHome.setTitle("z2");
				break;
			case "zl1":
				vtbHome.setTitle(R.string.app_name_zl1);
				break;
			case "z5":
				vtbHome.setTitle(R.string.app_name);

				break;
			default:
				vtbHome.setTitle(R.string.app_name);
				break;
		}

		if (Device.DEVICE_MODILE[1].equals(watchType)) {

		} else if (Device.DEVICE_MODILE[0].equals(watchType)) {
			vtbHome.setImagev_title_left_image(true, R.drawable.z3);
			ifNeedEducatePart = true;

		} else if (Device.DEVICE_MODILE[2].equals(watchType)) {
			vtbHome.setImagev_title_left_image(true, R.drawable.z1);
			ifNeedEducatePart = false;

		} else if (Device.DEVICE_MODILE[3].equals(watchType)) {
			vtbHome.setImagev_title_left_image(true, R.drawable.z1);
			ifNeedEducatePart = false;
		} else if (Device.DEVICE_MODILE[4].equals(watchType)) {
			vtbHome.setImagev_title_left_image(true, R.drawable.shuosuo);
			ifNeedEducatePart = false;

		} else if (Device.DEVICE_MODILE[5].equals(watchType)) {
			vtbHome.setImagev_title_left_image(true, R.drawable.z5);
			ifNeedEducatePart = false;

		}

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (ifNeedEducatePart) {
			transaction.hide(notifyFragment).show(z3Fragment);
		} else {
			transaction.hide(z3Fragment).show(notifyFragment);
		}
		// commitAllowingStateLoss does not throw if this runs after the state was saved, which can
		// happen when the handler calls it late.
		transaction.commitAllowingStateLoss();

		MainTabActivity main_activity = (MainTabActivity) getParent();
		main_activity.setWatchType(watchType);

		// Chat is hidden by the stored DEVICE_TYPE, not the watchType argument, while listen is
		// hidden when the argument matches slot 4.
		if (Device.DEVICE_MODILE[3].equals(ZxhdCommonConstants.DEVICE_TYPE)) {
			findViewById(R.id.ll_chat).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_chat).setVisibility(View.VISIBLE);
		}
		if (Device.DEVICE_MODILE[4].equals(watchType)) {
			findViewById(R.id.ll_listen).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_listen).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void selectorCallback(Device device) {
		if (device != null) {
			if (sp.contains(device.deviceId + ",NOTICE_NEW")) {
				sp.edit().remove(device.deviceId + ",NOTICE_NEW").apply();
			}
			saveDeviceInfo(device);
		}
		UserService.clearInstructionTime();
		freshUi();
	}

	/**
	 * 刷新UI，包括右上角设备切换、小朋友信息和中间的地图刷新，底部中间聊天按钮红点刷新
	 */
	private void freshUi() {
		setWatchType(ZxhdCommonConstants.getWatchType());
		if ((devices == null) || (devices.size() == 0)) {
			return;
		}
		if (TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_NAME)) {
			vtbHome.setTitle(ZxhdCommonConstants.DEVICE_CODE);
		} else {
			vtbHome.setTitle(ZxhdCommonConstants.DEVICE_NAME);
		}
		// Map and notice refreshes are wrapped so an exception there does not stop the song
		// preload and chat icon update below.
		try {
			if (mapFragment != null && mapFragment instanceof IMapCallback) {
				((IMapCallback) mapFragment).refreshMap();
			}
			if (notifyFragment != null) {
				notifyFragment.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Loads song lists 1, 2 and 3 off the main thread, using DEVICE_ID as read when the thread
		// runs.
		new Thread(new Runnable() {

			@Override
			public void run() {
				deviceService.initSongList("1", ZxhdCommonConstants.DEVICE_ID);
				deviceService.initSongList("2", ZxhdCommonConstants.DEVICE_ID);
				deviceService.initSongList("3", ZxhdCommonConstants.DEVICE_ID);
			}
		}).start();
		// The chat icon switches to its notice image while a "<DEVICE_ID>,NOTICE_VOICE" key
		// exists.
		if (sp.contains(DEVICE_ID + ",NOTICE_VOICE")) {
			ivChat.setImageResource(R.drawable.chat_notice);
		} else {
			ivChat.setImageResource(R.drawable.btn_chat);
		}
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(DEVICE_ID)) {
			showAddDialog();
		} else {
			switch (v.getId()) {
				case R.id.ll_chat:
				case R.id.iv_chat:
					Intent intent_chat = new Intent();
					if ("zl1".equals(getWatchType()) || "z5".equals(getWatchType())) {
						intent_chat.setClass(this, ShuosuoPrivateChatActivity.class);
					} else {
						intent_chat.setClass(this, BabyChatActivity.class);
					}
					startActivity(intent_chat);
					break;
				case R.id.ll_call:
				case R.id.iv_call:
					showCallDialog();
					break;
				case R.id.ll_listen:
				case R.id.iv_listen:
					if (ifCanListen) {
						handler.removeMessages(555);
						showListenDialog();
					}
					break;
			}
		}
	}

	/**
	 * Maps the model to an index and the index to a guide image; zh locales use the home_guide
	 * images, others the e_ versions. For example z2 gives 1 and home_guide_three, z3 gives 3 and
	 * home_guide, and an unknown model gives -1 and leaves the layout's own image.
	 */
	private	void showLoadDialog(String deviceModel) {
		View view = LayoutInflater.from(this).inflate(R.layout.home_new_load_dialog, null);
		ImageView home_imagev_i_kown = (ImageView) view.findViewById(R.id.home_imagev_i_kown);
		int whichVideo = -1;
		if (isZh(this)) {
			switch (deviceModel) {
				case "l1":
					whichVideo = 5;
					break;
				case "l2":
					whichVideo = 6;
					break;
				case "z1":
					whichVideo = 0;
					break;
				case "z2":
					whichVideo = 1;
					break;
				case "z3":
					whichVideo = 3;
					break;
				case "z5":
					whichVideo = 2;
					break;
				case "z8":
					whichVideo = 4;
					break;
				default:
					break;
			}
			switch (whichVideo) {
				case 0:
				case 1:
					home_imagev_i_kown.setImageResource(R.drawable.home_guide_three);
					break;
				case 2:
				case 3:
					home_imagev_i_kown.setImageResource(R.drawable.home_guide);
					break;
				case 4:
				case 5:
				case 6:
					home_imagev_i_kown.setImageResource(R.drawable.home_guide);
					break;
			}
		} else {
			switch (deviceModel) {
				case "l1":
					whichVideo = 5;
					break;
				case "l2":
					whichVideo = 6;
					break;
				case "z1":
					whichVideo = 0;
					break;
				case "z2":
					whichVideo = 1;
					break;
				case "z3":
					whichVideo = 3;
					break;
				case "z5":
					whichVideo = 2;
					break;
				case "z8":
					whichVideo = 4;
					break;
				default:
					break;
			}
			switch (whichVideo) {
				case 0:
				case 1:
					home_imagev_i_kown.setImageResource(R.drawable.e_home_guide_three);
					break;
				case 2:
				case 3:
					home_imagev_i_kown.setImageResource(R.drawable.e_home_guide);
					break;
				case 4:
				case 5:
				case 6:
					home_imagev_i_kown.setImageResource(R.drawable.e_home_guide);
					break;
			}
		}

		final Dialog loadingDialog = new Dialog(this, R.style.style_dialog_guide);//自定义对话框
		loadingDialog.setContentView(view);
		loadingDialog.setCancelable(true);
		// Tapping the image closes the guide and hands over to the parent's onclickBabyCare.
		home_imagev_i_kown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				MainTabActivity tabActivity = (MainTabActivity) (HomeActivity.this.getParent());
				tabActivity.onclickBabyCare();
			}
		});
		loadingDialog.show();
		// Width is set after show, once the dialog has a window, so the guide spans the full
		// screen.
		LayoutParams lp = loadingDialog.getWindow().getAttributes();
		lp.width = AndroidUtil.getScreenWidth(this);
		loadingDialog.getWindow().setAttributes(lp);
		// Marked as seen as soon as it is shown, whether or not it is tapped.
		sp.edit().putBoolean(HomeNOTFirst, true).apply();
	}

	/**
	 * Full-screen dialog with a WebView for the activity page; JavaScript is on, and a plain
	 * WebViewClient keeps links loading inside the view.
	 */
	private void showActivityDialog(String url) {

		final Dialog dialog = new Dialog(this, R.style.Dialogstyle);

		dialog.setContentView(R.layout.dialog_activity_window);
		ImageView iv_activity_delete = (ImageView) dialog.findViewById(R.id.iv_activity_delete);
		iv_activity_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		WebView webv_show_activity = (WebView) dialog.findViewById(R.id.webv_show_activity);
		webv_show_activity.getSettings().setJavaScriptEnabled(true);
		webv_show_activity.setWebViewClient(new WebViewClient());
		//开始加载网
		webv_show_activity.loadUrl(url);

		dialog.show();
		LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = AndroidUtil.getScreenHeight(this);
		p.width = AndroidUtil.getScreenWidth(this);
		dialog.getWindow().setAttributes(p); // 设置生效
		// Storing the URL here is what stops the handler from showing the same page again.
		if (sp != null) {
			sp.edit().putString("ACTIVITY_URL", url).apply();
		}

	}

	/**
	 * 拨打电话，会先检查是否有存过电话，没有的话会要求输入号码
	 */
	private void showCallDialog() {
		// A device_info_id is required. A stored SIM number opens the dialer directly, since
		// ACTION_DIAL fills in the number without placing the call; otherwise the user is asked
		// for it.
		final String device_sim = sp.getString("device_sim", "");
		final String deviceInfoId = sp.getString("UserInfo.device_info_id", "");
		if (TextUtils.isEmpty(deviceInfoId)) {
			ToastUtil.showToast(this, R.string.no_device, 3000);
		} else if (!TextUtils.isEmpty(device_sim)) {
			Uri uri;
			try {
				uri = Uri.parse("tel:" + device_sim);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			final InputDialog dialog_number = new InputDialog(this, R.layout.dialog_input_dialog, R.style.Theme_dialog);
			dialog_number.input.setInputType(InputType.TYPE_CLASS_NUMBER);//设置为数字
			// Numeric input capped at 15 characters.
			InputFilter[] filters = { new InputFilter.LengthFilter(15) };
			dialog_number.input.setFilters(filters);
			dialog_number.setdialog_input_title(getResources().getString(R.string.please_input_phonenumber));
			dialog_number.setCancleListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_number.dismiss();
				}
			});
			dialog_number.setSureListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_number.dismiss();
					String deviceNumber = dialog_number.input.getText().toString().trim();
					LogUtil.d(TAG, "number = " + deviceNumber + "  deviceInfoId = " + deviceInfoId);

					if (TextUtils.isEmpty(deviceNumber)) {
						ToastUtil.showToast(HomeActivity.this, R.string.number_is_null, 3000);
					} else {
						// A non-empty number is sent with changeWatchNumber for this device and
						// dialled; an empty one only shows a toast.
						deviceService.changeWatchNumber(deviceNumber, deviceInfoId);
						Uri uri = Uri.parse("tel:" + deviceNumber);
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(intent);
					}
				}
			});
			dialog_number.show();
			dialog_number.setCanceledOnTouchOutside(false);
		}

	}

	/**
	 * 监听的对话框
	 */
	private void showListenDialog() {
		// Confirming sends "MONITOR,<own phone>" for the last used device; a success message
		// starts the countdown in the handler. Cancel re-enables the listen button.
		final TitleSureAndCancelDialog dialog1 = new TitleSureAndCancelDialog(this, R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
		dialog1.setsure_and_cancel_title_text(getResources().getString(R.string.home_hint_listen));
		dialog1.setCancleListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				ifCanListen = true;
			}
		});
		dialog1.setSureListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				String phone = sp.getString("userinfo_phone", "");
				final String deviceId = sp.getString("last_device_id", "");
				LogUtil.d(TAG, "myphone = " + phone);
				// Both the device id and the user's own phone must be stored, or only a toast is
				// shown.
				if (TextUtils.isEmpty(deviceId)) {
					ToastUtil.showToast(HomeActivity.this, R.string.please_choose_device, 3000);
				} else if (TextUtils.isEmpty(phone)) {
					ToastUtil.showToast(HomeActivity.this, R.string.phone_null, 3000);
				} else {
					userService.instruction(deviceId, "MONITOR," + phone);
				}
			}
		});
		dialog1.show();
	}

	private void showAddDialog() {
		// Shown when no device is bound; confirming opens AddWatchActivity.
		final TitleSureAndCancelDialog sureandcanceldialog = new TitleSureAndCancelDialog(this, R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
		sureandcanceldialog.setsure_and_cancel_title_text(getResources().getString(R.string.no_device) +
				"，" + getResources().getString(R.string.goto_bind_now) + "？");
		sureandcanceldialog.setSureListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent add_intent = new Intent();
				add_intent.setClass(HomeActivity.this, AddWatchActivity.class);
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

	public interface OnEducationSelecte {
		void setPosition(int position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtil.showToast(this, R.string.one_more_exit, 3000);
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}

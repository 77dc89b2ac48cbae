/*
 * Shows the user's bound watches in a horizontal cover flow and, under it, a grid of feature tiles
 * for the chosen watch; most tiles open a settings or chat screen, and a few send a command or
 * show a dialog. Results come back as EventBus events: onResume registers and asks for the device
 * list, onGetDeviceListRequst fills the shared devices list and adapter, and a selection in the
 * cover flow builds currentChooseDeviceInfo and posts handler message 2. Message 2 stores the
 * device id, requests its instruction states and contacts, and rebuilds the four tile rows.
 * Instruction states are kept in instructMap, which click handlers read to pass current settings
 * to the next screen. A Timer started with each view posts an online-status check every five
 * seconds, and a sub-settings panel can overlay the grid until back or the title-bar arrow hides
 * it.
 */
package com.mirodex.xdwswatch.fragment.interact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BabyCareAddFenceActivity;
import com.mirodex.xdwswatch.activity.BabyCareFootprintActivity;
import com.mirodex.xdwswatch.activity.BabyCareFootprintActivityGoogle;
import com.mirodex.xdwswatch.activity.BabyCareStepActivity;
import com.mirodex.xdwswatch.activity.BabyEducateActivity;
import com.mirodex.xdwswatch.activity.lang.AddWatchActivity;
import com.mirodex.xdwswatch.activity.lang.CallFirewallActivity;
import com.mirodex.xdwswatch.activity.lang.CamerashootingListActivity;
import com.mirodex.xdwswatch.activity.lang.DesktopSetActivity;
import com.mirodex.xdwswatch.activity.lang.DisableUseDeviceActivity;
import com.mirodex.xdwswatch.activity.lang.GreetCardActivity;
import com.mirodex.xdwswatch.activity.lang.HealthyActivity;
import com.mirodex.xdwswatch.activity.lang.LocationModeActivity;
import com.mirodex.xdwswatch.activity.lang.MainActivity;
import com.mirodex.xdwswatch.activity.lang.SchedulePwronoffListActivity;
import com.mirodex.xdwswatch.activity.lang.SetContactActivity;
import com.mirodex.xdwswatch.activity.lang.ShuosuoChangeTargetActivity;
import com.mirodex.xdwswatch.activity.lang.VoiceContactActivity;
import com.mirodex.xdwswatch.activity.lang.WatchContactActivity;
import com.mirodex.xdwswatch.activity.peng.AlarmClockListActivity;
import com.mirodex.xdwswatch.activity.peng.ChatActivity;
import com.mirodex.xdwswatch.activity.peng.ChatGuideNoGroupActivty;
import com.mirodex.xdwswatch.activity.peng.DayCheckActivity;
import com.mirodex.xdwswatch.activity.peng.DeviceActivity;
import com.mirodex.xdwswatch.activity.peng.RemindActivity;
import com.mirodex.xdwswatch.activity.peng.Shuosuo_Sedentary_Set_Activity;
import com.mirodex.xdwswatch.adapter.CareIndicatorAdapter;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.fragment.main.WindowInfoDialogUtils;
import com.mirodex.xdwswatch.modle.BabyCareSetState;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.modle.ShuosuoContact;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.service.ShuosuoService;
import com.mirodex.xdwswatch.service.StepService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.sqlite.dao.DeviceDetailDao;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.DeviceManagerItemView;
import com.mirodex.xdwswatch.view.careIndicatorView.FancyCoverFlow;
import com.mirodex.xdwswatch.view.dialog.LoadingDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment itself is the click listener of every tile, of the bind text and of the overlay
 * panels; onClick tells them apart by comparing the clicked view with each field.
 */
public class InteractFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by casting in onAttach, so the host must be a MainActivity; its startActivityX and
     * startActivityY methods launch the other screens.
     */
    private MainActivity activity;
    /**
     * 语音联系人
     */
    private DeviceManagerItemView voiceContact;
    private DeviceManagerItemView setContact;
    private DeviceManagerItemView locationMode;
    private DeviceManagerItemView watchAlam;
    private DeviceManagerItemView syncTime;
    private DeviceManagerItemView interact;
    private DeviceManagerItemView watchContact;
    private DeviceManagerItemView disableClass;
    private LoadingDialog loadingDialog;
    private DeviceService deviceService;
    private UserService userService;
    private ShuosuoService shuosuoService;
    /**
     * Holds the latest instruction states from onGetDeviceInstructRequst and stays null until the
     * first such event; several clicks and DialogView read its content map by key.
     */
    private UserService.InstructMap instructMap;
    /**
     * Set in two places: from currentPosition when the device list arrives, and from the tapped
     * position in onItemSelected.
     */
    private Device currentChooseDevice;
    /**
     * Built only in onItemSelected, so it is null until the first selection; runnableUi checks for
     * that before polling.
     */
    private DeviceContentInfoList.DeviceContentInfo currentChooseDeviceInfo;
    /**
     * The same list instance is handed to CareIndicatorAdapter, so the list event clears and
     * refills it in place and then only has to notify the adapter.
     */
    private ArrayList<Device> devices = new ArrayList<>();
    private FancyCoverFlow fancyCoverFlow = null;
    private CareIndicatorAdapter careIndicatorAdapter;
    /**
     * Index into devices of the selected watch; it survives list refreshes so the same slot stays
     * chosen.
     */
    private int currentPosition = 0;//当前选择哪一个界面
    /**
     * Location mode picked in DialogView, one of "0", "1" or "2"; when result code 33 arrives it
     * is copied into the LBS_MODE state held in instructMap.
     */
    private String lbsMode;
    /**
     * The four rows of tiles are emptied and refilled on each handler message 2 by setWatchType.
     */
    private LinearLayout contentLine1;
    private LinearLayout contentLine2;
    private LinearLayout contentLine3;
    private LinearLayout contentLine4;
    private DeviceManagerItemView greetCart;
    private DeviceManagerItemView watchBg;
    /**
     * Created anew by checkOnline for each view and cancelled in onDestroyView.
     */
    private Timer timer;
    private DeviceManagerItemView activation;
    private DeviceManagerItemView deviceDetail;
    private DeviceManagerItemView personalChat;
    private DeviceManagerItemView familyChat;
    private DeviceManagerItemView phoneCall;
    private DeviceManagerItemView listenling;
    private DeviceManagerItemView deviceFence;
    private DeviceManagerItemView callFirewall;
    private SharedPreferences sp;
    /**
     * Read from the application meta-data key "customer_key" in onAttach; "xxkh" selects another
     * tile layout in setWatchType and initSubSettings, and null falls back to the default layout.
     */
    private String mCustomKey;

    /**
     * Receives two message kinds: 1 flings the cover flow by reflection, 2 refreshes data and
     * tiles for currentChooseDevice; it also runs the delayed runnables posted in onResume and by
     * the polling timer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Field mFlingRunnable = null;
                    try {
                        // mFlingRunnable is a private field of FancyCoverFlow or one of its
                        // superclasses, found by walking the class chain; a negative velocity of
                        // 20000 starts a fling, and any reflection failure, including a null
                        // field, is caught and printed.
                        mFlingRunnable = getDeclaredField(fancyCoverFlow, "mFlingRunnable");
                        mFlingRunnable.setAccessible(true);
                        // Class.forName on the field's own type name yields that same class, and
                        // getDeclaredMethod then searches only that class, not its parents.
                        Class<?> FlingRunnable = Class.forName(mFlingRunnable.getType().getName());
                        Method startUsingVelocity = FlingRunnable.getDeclaredMethod("startUsingVelocity", int.class);
                        startUsingVelocity.setAccessible(true);
                        startUsingVelocity.invoke(mFlingRunnable.get(fancyCoverFlow), -20000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // A view can have only one parent, so the rows must be emptied before
                    // setWatchType adds the same tile objects again; adding a tile still attached
                    // would throw IllegalStateException.
                    contentLine1.removeAllViews();
                    contentLine2.removeAllViews();
                    contentLine3.removeAllViews();
                    contentLine4.removeAllViews();
                    // Saves the selected device's id and model under these keys before the
                    // instruction list is requested; the footprint screen reads them back from
                    // ZxhdCommonConstants. last_device_id, the current watch of the other screens,
                    // is the one chosen here, as HomeActivity stores it on its path.
                    SharedPreferencesUtils.put(activity, "interact_device_id", currentChooseDevice.deviceId);
                    SharedPreferencesUtils.put(activity, "last_device_id", currentChooseDevice.deviceId);
                    SharedPreferencesUtils.put(activity, "interact_device_modle", currentChooseDevice.deviceModel);
                    ZxhdCommonConstants.init(activity);
                    // The result arrives later as a UserService.InstructMap event in
                    // onGetDeviceInstructRequst.
                    userService.getInstrucList(currentChooseDevice.deviceId);
                    // Only the models zl1, z5 and zl2 fetch the emergency contact list; for other
                    // models the watchContact label is not refreshed here.
                    if ("zl1".equals(currentChooseDevice.deviceModel)||"z5".equals(currentChooseDevice.deviceModel)||"zl2".equals(currentChooseDevice.deviceModel)) {
                        shuosuoService.getContactList(currentChooseDevice.deviceId);
                    }
                    if (careIndicatorAdapter != null) {
                        careIndicatorAdapter.notifyDataSetChanged();
                    }
                    // The manager flag is true when the watch's managerUserId, turned into a
                    // string, equals the logged-in USER_ID; for example 42 and "42" give true,
                    // while a null id becomes "null" and gives false.
                    setWatchType(currentChooseDevice.deviceModel, ("" + currentChooseDevice.managerUserId).equals(ZxhdCommonConstants.USER_ID));
                    break;

            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDeviceListRequst(DeviceService.AllDeviceDataList deviceList) {
        if (deviceList.content == null || deviceList.content.size() == 0) {
            noDeviceContent.setVisibility(View.VISIBLE);
            titleBar.setSureDisable(true);
            return;
        }
        // While the sub-settings panel is open the title bar belongs to it, so the add button is
        // restored only when the panel is hidden.
        if (!isSubSettingsVisible()) {
            titleBar.setSureImage(R.drawable.nav_add);
            titleBar.setSureListen(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindDevice();
                }
            });
        }
        noDeviceContent.setVisibility(View.INVISIBLE);
        devices.clear();
        devices.addAll(deviceList.content);
        // The fetched list is also stored through DeviceDetailDao.
        DeviceDetailDao deviceDetailDao = DeviceDetailDao.getInstants(activity);
        deviceDetailDao.saveGroup(deviceList.content);
        // onCreateView sets the adapter to null, so each new view gets a fresh adapter and the
        // cover-flow styling is applied once per view: full alpha and saturation, half scale for
        // unselected items, no spacing or rotation.
        if (careIndicatorAdapter == null) {
            careIndicatorAdapter = new CareIndicatorAdapter(activity, devices);
            fancyCoverFlow.setAdapter(careIndicatorAdapter);
            fancyCoverFlow.setUnselectedAlpha(1.0f);
            fancyCoverFlow.setUnselectedSaturation(1.0f);
            fancyCoverFlow.setUnselectedScale(0.5f);
            fancyCoverFlow.setSpacing(0);
            fancyCoverFlow.setMaxRotation(0);
            fancyCoverFlow.setScaleDownGravity(0.5f);
            fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        }
        careIndicatorAdapter.notifyDataSetChanged();
        // currentPosition is 0 until the user selects an item; after a watch was unbound it may
        // lie past the end of the refreshed list, and then the last watch is taken.
        currentChooseDevice = devices.get(Math.min(currentPosition, devices.size() - 1));
    }

    /**
     * Opens the add-watch screen; it is reached from the bind text and from the title-bar add
     * button set here and in hideSubSettings.
     */
    private void bindDevice() {
        Intent intent = new Intent(activity, AddWatchActivity.class);
        activity.startActivityY(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDeviceInstructRequst(UserService.InstructMap instructMap) {
        this.instructMap = instructMap;
        if (instructMap == null || instructMap.content == null) {
            return;
        }
        BabyCareSetState babyCareSetState = instructMap.content.get("FORBIDDON");
        if (babyCareSetState == null) {
            return;
        }
        if (babyCareSetState.getSwitchType() == 1) {
            disableClass.setSubInfoText(R.string.forbidden_opened);
        } else {
            disableClass.setSubInfoText(R.string.forbidden_closed);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendInstructRequest(Integer code) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (code == 31) {
            ToastUtil.showToast(activity, R.string.babycare_set_Synchronize_contacts_success, 5000);
        } else if (code == 32) {
            ToastUtil.showToast(activity, R.string.offine_syn_fail, 5000);
        }
        if (code == 33) {
            ToastUtil.showToast(activity, R.string.succ_set, 5000);
            // On success the chosen mode is written into the cached LBS_MODE state, so DialogView
            // and LocationModeActivity see it without a new fetch; a missing map or entry is
            // swallowed.
            try {
                BabyCareSetState lbsMode = instructMap.content.get("LBS_MODE");
                lbsMode.setInstruction(this.lbsMode);
            } catch (Exception e) {
            }
        } else if (code == 34) {
            ToastUtil.showToast(activity, R.string.offine_set_fail, 5000);
        }
        if(code == 3) {
            // Builds a message with what 2 and an empty contact list and hands it straight to
            // onGetContactRequest, which acts only when what equals
            // MESSAGE_EMERGENCY_CONTACT_LIST.
            Message message = Message.obtain();
            message.what = 2;
            message.obj = new ArrayList<ShuosuoContact>();
            onGetContactRequest(message);
        }
        if(code == 41){
            // Code 41 shows the activated text and disables the tile; code 42 restores the default
            // text and re-enables it.
            activation.setInfoText(R.string.activation_ison);
            activation.setEnabled(false);
        }
        if(code == 42){
            activation.setInfoText(R.string.activation);
            activation.setEnabled(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetContactRequest(Message msg) {
        switch (msg.what) {
            case ShuosuoService.MESSAGE_EMERGENCY_CONTACT_LIST:
                List<ShuosuoContact> jjContact = (List<ShuosuoContact>) msg.obj;
                int size = jjContact.size();
                if (size > 0) {
                    watchContact.setSubInfoText(size + activity.getString(R.string.some_sos_contact));
                } else {
                    watchContact.setSubInfoText(R.string.no_sos_contact);
                }
                break;
        }
    }

    /**
     * 无绑定设备提醒
     */
    private View noDeviceContent;
    private FrameLayout subSettings;
    private ViewTitleBar titleBar;
    private DeviceManagerItemView checkMove;
    private DeviceManagerItemView stepGuage;
    private DeviceManagerItemView sportTotal;
    private DeviceManagerItemView healthRemind;
    private DeviceManagerItemView footPrint;
    private DeviceManagerItemView operationMonitoring;
    private DeviceManagerItemView setDevice;
    private DeviceManagerItemView schedulePwronoff;
    private DeviceManagerItemView dayCheck;
    private DeviceManagerItemView camerashooting;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        deviceService = new DeviceService();
        userService = new UserService();
        shuosuoService = new ShuosuoService();
        this.activity = (MainActivity) activity;
        try {
            ApplicationInfo info = getActivity().getPackageManager()
                    .getApplicationInfo(getActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
            mCustomKey = info.metaData.getString("customer_key");
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        deviceService.getAllDeviceList(ZxhdCommonConstants.USER_ID);
        // On return with a watch already chosen, the grid is rebuilt for it; removing any pending
        // message 2 first keeps at most one refresh queued.
        if (currentChooseDevice != null) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 300);
        }

        // Three seconds after each resume the FIRST_LOAD_FACE flag in ZxhdCommonConstants is
        // cleared.
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZxhdCommonConstants.FIRST_LOAD_FACE = false;
                }
            }, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancelling stops the Timer thread from posting runnableUi after the view is gone; a
     * cancelled Timer cannot be scheduled again, which is why checkOnline creates a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view starts its own online polling in checkOnline.
        timer.cancel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_main_interact, null);
        sp = activity.getSharedPreferences(
                "currentChoosePositionDATA", activity.MODE_PRIVATE);
        fancyCoverFlow = (FancyCoverFlow) view.findViewById(R.id.fancyCoverFlow);
        // Cleared so that the next device list creates and attaches a new adapter to this newly
        // inflated cover flow.
        careIndicatorAdapter = null;
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                LogUtil.i(TAG, "InteractFragment.onItemSelected>position:" + position);
                currentChooseDevice = devices.get(position);
                currentPosition = position;
                currentChooseDeviceInfo = new DeviceContentInfoList.DeviceContentInfo();
                currentChooseDeviceInfo.deviceId = Integer.parseInt(currentChooseDevice.deviceId);
                currentChooseDeviceInfo.deviceName = currentChooseDevice.deviceName;
                currentChooseDeviceInfo.deviceMobilePhone = currentChooseDevice.mobilePhone;
                if (currentChooseDevice.groupId != null) {
                    currentChooseDeviceInfo.groupId = Integer.parseInt(currentChooseDevice.groupId);
                }
                currentChooseDeviceInfo.model = currentChooseDevice.deviceModel;
                currentChooseDeviceInfo.bindingUserId = Integer.parseInt(ZxhdCommonConstants.USER_ID);
                currentChooseDeviceInfo.deviceUserId = Integer.parseInt(currentChooseDevice.deviceUserId);
                // Sends a PEDO_REQ instruction for the watch, checks its online state at once
                // instead of waiting for the next timer tick, and publishes its id as DEVICE_ID2.
                StepService.Instruction(currentChooseDeviceInfo.deviceId + "", "PEDO_REQ", handler);
                deviceService.checkOnlineStatus(String.valueOf(currentChooseDeviceInfo.deviceId));
                ZxhdCommonConstants.DEVICE_ID2 = String.valueOf(currentChooseDeviceInfo.deviceId);
                // Removing the pending refresh before posting a new one debounces fast swipes:
                // moving from position 0 to 1 to 2 within 300 ms yields one refresh, for position
                // 2.
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 300);

                if (careIndicatorAdapter != null) {
                    careIndicatorAdapter.setCurrentChoosePosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        noDeviceContent = view.findViewById(R.id.ll_no_device_content);
        noDeviceContent.setOnClickListener(this);
        TextView tvBindInfo = (TextView) view.findViewById(R.id.tv_bind_info);
        String info = activity.getString(R.string.if_you_buy_device_bind_it);
        // The template from if_you_buy_device_bind_it holds a format placeholder that is filled
        // with the app name.
        info = String.format(info, activity.getString(R.string.app_name));
        tvBindInfo.setText(info);
        view.findViewById(R.id.tv_bind_device).setOnClickListener(this);
        titleBar = (ViewTitleBar) view.findViewById(R.id.vtb_main_title);
        LinearLayout llViewContent = (LinearLayout) view.findViewById(R.id.ll_view_content);
        voiceContact = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.set_contact).setInfoText(R.string.voice_contact);
        setContact = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.set_contact).setInfoText(R.string.voice_contact);
        locationMode = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.position_mode).setInfoText(R.string.babyset_positionmode);
        watchAlam = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.alarm_clock).setInfoText(R.string.watch_alarm);
        watchBg = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.bj_set).setInfoText(R.string.bg_set);
        greetCart = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.card).setInfoText(R.string.greet_card);
        syncTime = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.syn_time).setInfoText(R.string.update_time);
        interact = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.interact).setInfoText(R.string.baby_educate);
        // Starts with the no-contact text until a contact list reply updates it.
        watchContact = new DeviceManagerItemView(activity).setOnclickListener(this).setSubInfoText(R.string.no_sos_contact).setIconDrawble(R.drawable.watch_address).setInfoText(R.string.watch_contact);
        disableClass = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.class_disable).setInfoText(R.string.open_disable);
        setDevice = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.set_device).setInfoText(R.string.set_device);
        sportTotal = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.move_goal).setInfoText(R.string.run_target);
        checkMove = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.health_remind).setInfoText(R.string.sedentary_remind);
        healthRemind = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.health_remind2).setInfoText(R.string.health_remind);
        footPrint = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.footprint2).setInfoText(R.string.footprint);
        stepGuage = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.step_guage).setInfoText(R.string.baby_step);
        operationMonitoring = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.operation_monitoring).setInfoText(R.string.check_move);
        dayCheck = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.day_check).setInfoText(R.string.day_check);

        //family
        familyChat = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.voice_chat_family).setInfoText(R.string.family_chat);
        personalChat = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.voice_chat).setInfoText(R.string.chat);
        phoneCall = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.call2).setInfoText(R.string.call);
        listenling = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.monitor2).setInfoText(R.string.listen);
        camerashooting = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.camera_shooting).setInfoText(R.string.camera_shooting);

        //interact
        activation = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.activation).setInfoText(R.string.activation);
        deviceDetail = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.baby_info).setInfoText(R.string.device_info);
        deviceFence = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.fence).setInfoText(R.string.safe_location);
        callFirewall = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.call_firewall).setInfoText(R.string.callin_disable);
        schedulePwronoff = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.schedule_pwronoff).setInfoText(R.string.schedule_pwronoff);

        // Each call returns a new LinearLayout, so the four rows are distinct parents.
        contentLine1 = getLinearLayoutContent();
        contentLine2 = getLinearLayoutContent();
        contentLine3 = getLinearLayoutContent();
        contentLine4 = getLinearLayoutContent();
        llViewContent.addView(contentLine1);
        llViewContent.addView(contentLine2);
        llViewContent.addView(contentLine3);
        llViewContent.addView(contentLine4);
        initSubSettings(view);
        checkOnline();
        return view;
    }

    /**
     * With customer key "xxkh" it lays out twelve tiles in four rows of three; otherwise ten
     * tiles, three rows of three and the activation tile alone in the fourth row. callFirewall
     * appears in the grid only for "xxkh", matching initSubSettings, which puts it in the
     * sub-settings row for every other key so it never gets two parents.
     */
    private void setWatchType(String watchType, boolean manager) {

        if("xxkh".equals(mCustomKey)){
            contentLine1.addView(personalChat,personalChat.getLinearLayoutParams());
            contentLine1.addView(phoneCall,phoneCall.getLinearLayoutParams());
            contentLine1.addView(listenling,listenling.getLinearLayoutParams());
            contentLine2.addView(familyChat,familyChat.getLinearLayoutParams());
            contentLine2.addView(disableClass,disableClass.getLinearLayoutParams());
            contentLine2.addView(camerashooting,camerashooting.getLinearLayoutParams());
            contentLine3.addView(callFirewall,callFirewall.getLinearLayoutParams());
            contentLine3.addView(setDevice,setDevice.getLinearLayoutParams());
            contentLine3.addView(stepGuage,stepGuage.getLinearLayoutParams());
            contentLine4.addView(footPrint,footPrint.getLinearLayoutParams());
            contentLine4.addView(deviceDetail,deviceDetail.getLinearLayoutParams());
            contentLine4.addView(deviceFence,deviceFence.getLinearLayoutParams());
            return;
        }
        contentLine1.addView(locationMode,locationMode.getLinearLayoutParams());
        contentLine1.addView(listenling,listenling.getLinearLayoutParams());
        contentLine1.addView(camerashooting,camerashooting.getLinearLayoutParams());
        contentLine2.addView(setDevice,setDevice.getLinearLayoutParams());
        contentLine2.addView(disableClass,disableClass.getLinearLayoutParams());
        contentLine2.addView(stepGuage,stepGuage.getLinearLayoutParams());
        contentLine3.addView(footPrint,footPrint.getLinearLayoutParams());
        contentLine3.addView(deviceDetail,deviceDetail.getLinearLayoutParams());
        contentLine3.addView(deviceFence,deviceFence.getLinearLayoutParams());
        contentLine4.addView(activation,activation.getLinearLayoutParams());


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && fancyCoverFlow != null) {
        }
    }

    /**
     * 创建一个白色背景的水平线性布局
     */
    private LinearLayout getLinearLayoutContent() {
        LinearLayout contentLine = new LinearLayout(activity);
        contentLine.setOrientation(LinearLayout.HORIZONTAL);
        contentLine.setBackgroundColor(activity.getResources().getColor(R.color.white));
        return contentLine;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bind_device) {
            bindDevice();
        }
        if (v == voiceContact) {
            Intent intent = new Intent(activity, VoiceContactActivity.class);
            activity.startActivityX(intent);
        }
        if (v == watchContact) {
            Intent intent = new Intent(activity, WatchContactActivity.class);
            activity.startActivityX(intent);
        }
        if (v == setContact) {
            Intent intent = new Intent(activity, SetContactActivity.class);
            activity.startActivityX(intent);
        }
        if (v == watchAlam) {
            Intent intent = new Intent(activity, AlarmClockListActivity.class);
            try {
                // The REMIND instruction is passed as "clock"; a missing map or entry is swallowed
                // and the screen opens without the extra.
                intent.putExtra("clock", instructMap.content.get("REMIND").getInstruction());
            } catch (Exception e) {
            }
            activity.startActivityX(intent);
        }
        if (v == watchBg) {
            Intent intent = new Intent(activity, DesktopSetActivity.class);
            activity.startActivityX(intent);
        }
        if (v == greetCart) {
            Intent intent = new Intent(activity, GreetCardActivity.class);
            activity.startActivityX(intent);
        }
        if (v == syncTime) {
            // Sends the time sync and creates the loading dialog lazily on first use; it is
            // dismissed in onSendInstructRequest when a result code arrives.
            userService.syncTime(currentChooseDevice.deviceId);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.setdialog_text(activity.getString(R.string.syning));
        }
        if (v == locationMode) {
            Intent intent = new Intent(activity, LocationModeActivity.class);
            // Passes the cached LBS_MODE state object itself as the extra.
            intent.putExtra("LBS_MODE", instructMap.content.get("LBS_MODE"));
            activity.startActivityX(intent);

        }
        if (v == sportTotal) {
            Intent intent = new Intent(activity, ShuosuoChangeTargetActivity.class);
            activity.startActivityX(intent);
        }
        if (v == checkMove) {
            Intent intent = new Intent(activity, Shuosuo_Sedentary_Set_Activity.class);
            // "120" is the value sent when the LONGSEAT_PERIOD state cannot be read.
            String stepTotal = "120";
            try {
                stepTotal = instructMap.content.get("LONGSEAT_PERIOD").getInstruction();
            } catch (Exception e) {
            }
            intent.putExtra("sedentaryTime", stepTotal);
            activity.startActivityX(intent);
        }
        if (v == healthRemind) {
            Intent intent = new Intent(activity, RemindActivity.class);
            activity.startActivityX(intent);
        }


        if (v == interact) {
            Intent intent = new Intent(activity, BabyEducateActivity.class);
            intent.putExtra("fragment_NO", 0);
            activity.startActivityX(intent);
        }
        if (v == disableClass) {
            Intent intent = new Intent(activity, DisableUseDeviceActivity.class);
            intent.putExtra("FORBIDDON", instructMap.content.get("FORBIDDON"));
            activity.startActivityX(intent);
        }

        // Opens the overlay panel in this fragment instead of a new screen.
        if (v == setDevice) {
            showSubSettings();
        }

        if (v == footPrint) {
            Intent intent;
            // When AndroidUtil.isZh returns true the footprint screen is
            // BabyCareFootprintActivity, otherwise BabyCareFootprintActivityGoogle.
            if(AndroidUtil.isZh(ZxhdCommonConstants.context)){
                intent = new Intent(activity, BabyCareFootprintActivity.class);
            }else{
                intent = new Intent(activity, BabyCareFootprintActivityGoogle.class);
            }
            activity.startActivityX(intent);
        }

        if (v == stepGuage) {
            Intent intent = new Intent(activity, BabyCareStepActivity.class);
            intent.putExtra("deviceModle", currentChooseDevice.getModle());
            intent.putExtra("deviceId", currentChooseDevice.deviceId);
            // The device id is given both as an extra and under the step_deviceid preference key.
            SharedPreferencesUtils.put(activity, "step_deviceid", currentChooseDevice.deviceId);
            activity.startActivityX(intent);
        }
        if (v == operationMonitoring) {
            Intent intent = new Intent(activity, HealthyActivity.class);
            activity.startActivityX(intent);
        }
        if (v == dayCheck) {
            Intent intent = new Intent(activity, DayCheckActivity.class);
            intent.putExtra("deviceId", currentChooseDevice.deviceId);
            activity.startActivityX(intent);
        }

// family chat
        if(v == personalChat){
			LogUtil.i(TAG, "InteractFragment.onClick>personalChat");
            // A null groupId counts as group 1, so such a watch goes on to the model check below.
            int gi1;
            if (currentChooseDevice.groupId == null) {
                gi1 = 1;
            } else {
                gi1 = Integer.parseInt(currentChooseDevice.groupId);
            }
            Intent intent1 = new Intent();
            // A group id of zero or less opens the no-group guide; a positive one opens private
            // chat, mode 1, only for models z3, z8, l1 and l2. For example group "0" shows the
            // guide, and group "5" with model "z5" does nothing.
            if (gi1 <= 0) {
                Intent intent2 = new Intent();
                intent2.setClass(activity, ChatGuideNoGroupActivty.class);
                activity.startActivityX(intent2);
            } else if (gi1 > 0 && ("z3".equals(currentChooseDevice.deviceModel)
                    || "z8".equals(currentChooseDevice.deviceModel)|| "l1".equals(currentChooseDevice.deviceModel)
                    || "l2".equals(currentChooseDevice.deviceModel))) {
                intent1.setClass(activity, ChatActivity.class);
                intent1.putExtra("chatMode", 1);
                intent1.putExtra("deviceId", "" + currentChooseDevice.deviceId);
                intent1.putExtra("deviceName", currentChooseDevice.deviceName);
                intent1.putExtra("privatedeviceModle", currentChooseDevice.deviceModel);
                activity.startActivityX(intent1);
            }

		}
		if(v == familyChat){
			// Group chat, mode 2, opens without a group check and passes groupId and groupName as
			// they are, null included.
			Intent intent = new Intent();
			intent.putExtra("chatMode", 2);
			intent.putExtra("groupId", currentChooseDevice.groupId);
			intent.putExtra("groupName", currentChooseDevice.groupName);
			intent.setClass(getActivity(), ChatActivity.class);
            activity.startActivityX(intent);
		}

        if(v == phoneCall){
            LogUtil.i(TAG, "MainCareFragment.onWindowItemClick>WINDOW_ITEM_CALL");
            // Calling and listening are delegated to WindowInfoDialogUtils with the chosen watch.
            WindowInfoDialogUtils.call(activity,currentChooseDevice);
        }
        if(v == listenling){
            LogUtil.i(TAG, "MainCareFragment.onWindowItemClick>WINDOW_ITEM_LISTENER");
            WindowInfoDialogUtils.listener(activity, currentChooseDevice);
        }
        if (v == deviceDetail) {
            // Uses the fragment's own startActivity, unlike the other tiles, and passes
            // currentChooseDeviceInfo, which is set only after a selection.
            Intent i = new Intent(activity, DeviceActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("deviceContentInfo", currentChooseDeviceInfo);
            i.putExtras(b);
            startActivity(i);
        }
        if (v == deviceFence) {
            Intent i = new Intent(activity,BabyCareAddFenceActivity.class);
            activity.startActivityX(i);
        }
        if (v == activation) {
            LogUtil.i(TAG, "MainCareFragment.onWindowItemClick>WINDOW_ITEM_LISTENER");
            // Refreshes the online state before showing the activation dialog; result codes 41 and
            // 42 later update this tile.
            deviceService.checkOnlineStatus(String.valueOf(currentChooseDeviceInfo.deviceId));
            WindowInfoDialogUtils.msgActivation(activity,currentChooseDevice);
        }
        if (v == camerashooting) {//手表拍照
            Intent i = new Intent(activity, CamerashootingListActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("deviceContentInfo", currentChooseDeviceInfo);
            i.putExtras(b);
            activity.startActivityX(i);
        }else if(v == callFirewall){
            Intent intent = new Intent(activity, CallFirewallActivity.class);
            // Passes the cached FIREWALL state object as the extra.
            intent.putExtra("FIREWALL",instructMap.content.get("FIREWALL"));
            activity.startActivityX(intent);
        }else if(v == schedulePwronoff){
            Intent intent = new Intent(activity, SchedulePwronoffListActivity.class);
            try {
                // The TBTS instruction is passed as "clock"; a missing map or entry is swallowed.
                intent.putExtra("clock",instructMap.content.get("TBTS").getInstruction());
            }catch (Exception e){}
            activity.startActivityX(intent);
        }
    }

    /**
     * Builds the location-mode dialog from DialogView; outside taps do not close it, and its
     * cancel and sure buttons dismiss it.
     */
    private void showLocationModeDialog() {
        Dialog dialog = new AppCompatDialog(activity, R.style.Theme_dialog);
        DialogView dialogView = new DialogView(dialog);
        dialog.setContentView(dialogView.getView());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 循环向父类查找 定义的对象属性
     *
     * @param object
     * @param fieldName
     * @return
     */
    public Field getDeclaredField(Object object, String fieldName) {
        Field field = null;

        Class<?> clazz = object.getClass();

        while (clazz != Object.class) {
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
                //当前类中没有该属性，继续在父类中查找
            }
            clazz = clazz.getSuperclass();
        }

        return null;
    }

    /**
     * Keeps its choice in the outer lbsMode field; getView must run first because it sets the icon
     * fields and the listeners through which onClick is reached. Sure sends the mode with
     * setLocationMode, and the reply comes back as code 33 or 34 in onSendInstructRequest.
     */
    public class DialogView implements View.OnClickListener {

        private Dialog dialog;
        private View saveIcon;
        private View standIcon;
        private View imIcon;

        public DialogView(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel) {
                dialog.dismiss();
            }
            if (id == R.id.sure) {
                userService.setLocationMode(currentChooseDevice.deviceId, lbsMode);
                dialog.dismiss();
            }
            if (id == R.id.save_elec) {
                // Each option updates the pending mode and shows only its own tick; nothing is
                // sent until sure.
                lbsMode = "0";
                setAllIconInvisible();
                saveIcon.setVisibility(View.VISIBLE);
            }
            if (id == R.id.standard) {
                lbsMode = "1";
                setAllIconInvisible();
                standIcon.setVisibility(View.VISIBLE);
            }
            if (id == R.id.immediate_location) {
                lbsMode = "2";
                setAllIconInvisible();
                imIcon.setVisibility(View.VISIBLE);
            }
        }

        public View getView() {
            View locationView = View.inflate(activity, R.layout.dialog_location_mode_set_layout, null);
            locationView.findViewById(R.id.save_elec).setOnClickListener(this);
            locationView.findViewById(R.id.standard).setOnClickListener(this);
            locationView.findViewById(R.id.immediate_location).setOnClickListener(this);
            saveIcon = locationView.findViewById(R.id.elec_icon);
            standIcon = locationView.findViewById(R.id.standard_icon);
            imIcon = locationView.findViewById(R.id.immediate_icon);
            locationView.findViewById(R.id.cancel).setOnClickListener(this);
            locationView.findViewById(R.id.sure).setOnClickListener(this);
            // Starts from "1" and takes the cached LBS_MODE instruction when it can be read; for
            // example "2" shows the immediate-location tick, and a value other than "0" to "2"
            // leaves every tick hidden.
            lbsMode = "1";
            try {
                BabyCareSetState lbsMode1 = instructMap.content.get("LBS_MODE");
                lbsMode = lbsMode1.getInstruction();
            } catch (Exception e) {
            }
            setAllIconInvisible();
            switch (lbsMode) {
                case "0":
                    saveIcon.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    standIcon.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    imIcon.setVisibility(View.VISIBLE);
                    break;
            }
            return locationView;
        }

        /**
         * INVISIBLE rather than GONE keeps each tick's space, so the option rows do not shift when
         * the selection changes.
         */
        private void setAllIconInvisible() {

            saveIcon.setVisibility(View.INVISIBLE);
            standIcon.setVisibility(View.INVISIBLE);
            imIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 定时查询设备是否在线
     */
    private void checkOnline() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnableUi);
            }
        }, 0, 5000);
    }

    /**
     * Skips the check until a watch has been selected and its id is positive.
     */
    Runnable runnableUi = new Runnable() {
        public void run() {
            if (currentChooseDeviceInfo != null && currentChooseDeviceInfo.deviceId > 0) {
                deviceService.checkOnlineStatus(String.valueOf(currentChooseDeviceInfo.deviceId));
            }
        }
    };

    private void initSubSettings(View view) {

        subSettings = (FrameLayout) view.findViewById(R.id.ll_sub_settings);
        subSettings.setOnClickListener(this);
        LinearLayout deviceContentLine = getLinearLayoutContent();
        subSettings.addView(deviceContentLine);
        deviceContentLine.addView(watchAlam, watchAlam.getLinearLayoutParams());
        if(!"xxkh".equals(mCustomKey)){
            deviceContentLine.addView(callFirewall,callFirewall.getLinearLayoutParams());
        }
        deviceContentLine.addView(schedulePwronoff, schedulePwronoff.getLinearLayoutParams());
    }

    /**
     * Shows the panel and hands the title bar to it: add button disabled, title set_device, and a
     * back arrow that calls hideSubSettings.
     */
    private void showSubSettings() {
        subSettings.setVisibility(View.VISIBLE);
        titleBar.setSureDisable(true);
        titleBar.setTitle(R.string.set_device);
        titleBar.setBackVisible(true);
        titleBar.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSubSettings();
            }
        });
    }

    /**
     * Restores the title bar that onGetDeviceListRequst sets up: the add button bound to
     * bindDevice, the each_other title and no back arrow.
     */
    private void hideSubSettings() {
        subSettings.setVisibility(View.GONE);
        titleBar.setSureImage(R.drawable.nav_add);
        titleBar.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDevice();
            }
        });
        titleBar.setTitle(R.string.each_other);
        titleBar.setBackVisible(false);
    }

    private boolean isSubSettingsVisible() {
        return subSettings.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true only when the sub-settings panel was open and has just been hidden; false means
     * this fragment did nothing with the back press.
     */
    public boolean onBackPressed() {
        boolean result = false;
        if (isSubSettingsVisible()) {
            hideSubSettings();
            result = true;
        }
        return result;
    }
}

/*
 * Shows the voice chat with one watch. The device id comes from the intent, or else from the last
 * saved id. History is requested through VoiceService and arrives as EventBus messages that are
 * added to the list. Recordings from the hold-to-talk button are uploaded through sendVoice. While
 * resumed, the activity is registered for events, fetches new voices ten seconds after a code-5
 * event, and shows a speaker or earpiece banner that slides away after two seconds. onPause clears
 * all handler work, unregisters from EventBus and switches playback back to out mode.
 */
package com.mirodex.xdwswatch.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.peng.ShuosuoPrivateChatActivity;
import com.mirodex.xdwswatch.adapter.BabyChatInfoAdapter;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.modle.LiaoBaChatInfo;
import com.mirodex.xdwswatch.service.VoiceService;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.MyListView;
import com.mirodex.xdwswatch.view.dialog.TitleAndMessageSureAndCancelDialog;
import com.mirodex.xdwswatch.view.record.MyAudioRecordButton;
import com.mirodex.xdwswatch.view.record.MyAudioRecorder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BabyChatActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BabyChatActivity";
    public static final String INTENT_DEVICEID = "device_id";
    private VoiceService voiceService;
    private BabyChatInfoAdapter mAdapter;
    private MyAudioRecordButton bt_baby_chat_say;
    private MyListView listv_baby_chat_info;
    private ViewTitleBar vtbBabyChat;
    private List<LiaoBaChatInfo.ChatInfo> mDataArrays = new ArrayList<LiaoBaChatInfo.ChatInfo>();
    private SharedPreferences sp;
    /**
     * Handler message that slides the play-mode banner out of sight.
     */
    private static final int CHANGE_PALY_MODE = 10086;
    private View view;
    private TextView tvPlayMode;
    private ImageView ivPlayMode;
    private TitleAndMessageSureAndCancelDialog askDialog;
    /**
     * Called on pause and when a recording starts.
     */
    private IActivityPauseCallback activityPauseCallback;

    public void setActivityPauseCallback(IActivityPauseCallback activityPauseCallback) {
        this.activityPauseCallback = activityPauseCallback;
    }

    public interface IActivityPauseCallback {
        public void onPause();
    }

    /**
     * Handler message that asks VoiceService for new voices of the current device.
     */
    private static final int GET_NEW_VOICE_DELAYED = 4;
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that fire while this screen is not in the foreground are dropped, so a late
            // fetch or banner hide does nothing.
            if (AndroidUtil.isForeground(getApplicationContext(), BabyChatActivity.class.getName())) {

                switch (msg.what) {
                    case GET_NEW_VOICE_DELAYED:
                        voiceService.getNewVoiceList(deviceId, ZxhdCommonConstants.USER_ID, 2, null);
                        break;
                    case CHANGE_PALY_MODE:
                        // Slides the banner up by its own height in 300 ms and then hides it.
                        // onChangePlayMode makes it visible again and slides it back from -height
                        // to 0.
                        ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationY",
                                0, -view.getHeight()).setDuration(300);
                        translate.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                view.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        translate.start();
                        break;

                    default:
                        break;
                }
            }
        }
    };
    /**
     * Stays empty when neither the intent nor the saved preference gives an id. In that case
     * getVoiceList and sendVoice do nothing.
     */
    private String deviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "oncreate().excute");
        setContentView(R.layout.activity_baby_chat_layout);
        sp = this.getSharedPreferences("preferences_key",
                Context.MODE_PRIVATE);
        deviceId = getIntent().getStringExtra(
                INTENT_DEVICEID);
        if (TextUtils.isEmpty(deviceId)) {
            // Falls back to the last device id saved in "preferences_key".
            deviceId = sp.getString("last_device_id", "");
        }
        clearBabyChatNotifycation();
        // VoiceService must exist before initView, because initView requests the history through
        // it.
        voiceService = new VoiceService(mhandler);
        initView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetVoiceListCallback(Message message) {
        // The subscription is sticky, and onResume registers again after every pause. Removing the
        // event stops the same batch from being delivered and added a second time.
        EventBus.getDefault().removeStickyEvent(message);
        switch (message.what) {
            case 1:
                List<LiaoBaChatInfo.ChatInfo> temps = (List<LiaoBaChatInfo.ChatInfo>) message.obj;
                if (temps.size() > 0) {
                    // A history batch goes in at the top, ahead of what is already shown. After
                    // 100 ms the list is revealed and scrolled to its last row.
                    mDataArrays.addAll(0, temps);
                    mAdapter.notifyDataSetChanged();
                    mhandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listv_baby_chat_info.setVisibility(View.VISIBLE);
                            listv_baby_chat_info.requestFocusFromTouch();
                            listv_baby_chat_info.setSelection(mDataArrays.size() - 1);
                        }
                    }, 100);
                }
                break;
            case 3:
                // New voices for this device are being shown, so the per-device unread flag is
                // cleared, even when the batch is empty.
                if (sp.contains(deviceId + ",NOTICE_VOICE")) {
                    sp.edit().remove(deviceId + ",NOTICE_VOICE").apply();
                }
                List<LiaoBaChatInfo.ChatInfo> tempList = (List<LiaoBaChatInfo.ChatInfo>) message.obj;
                if (tempList.size() > 0) {
                    // New voices are added at the bottom.
                    mDataArrays.addAll(tempList);
                    mAdapter.notifyDataSetChanged();
                    listv_baby_chat_info.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    private void clearBabyChatNotifycation() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // The notification id is the numeric device id plus 20001; for example, device "123"
            // gives 20124. An empty or non-numeric id throws here, is caught below, and nothing is
            // cancelled.
            int notifyID = Integer.valueOf(deviceId) + Integer.valueOf("20001");
            notificationManager.cancel(notifyID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVoiceOver(Integer code) {
        if (code == 5) {
            getNewVoiceDelayed();
        }
    }

    private void getNewVoiceDelayed() {
        // Removing first means that several code-5 events within ten seconds lead to a single
        // fetch, ten seconds after the last event.
        mhandler.removeMessages(GET_NEW_VOICE_DELAYED);
        mhandler.sendEmptyMessageDelayed(GET_NEW_VOICE_DELAYED,
                10 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the banner two seconds after the screen returns.
        mhandler.sendEmptyMessageDelayed(CHANGE_PALY_MODE, 2000);
        // A saved per-device mode is applied to playback and the title icon, but the banner is not
        // shown again. On first use the mode defaults to out, and onChangePlayMode saves it and
        // shows the banner.
        if (SharedPreferencesUtils.contains(this, "play_mode_" + deviceId)) {
            boolean isOut = (boolean) SharedPreferencesUtils.get(this, "play_mode_" + deviceId, true);
            voiceService.changePlayMode(isOut);
            if (isOut) {
                vtbBabyChat.setCenterRightImage(R.color.transparent);
            } else {
                vtbBabyChat.setCenterRightImage(R.drawable.nav_receiver_model);
            }
        } else {
            voiceService.changePlayMode(true);
            onChangePlayMode(true);
        }

        voiceService.getNewVoiceList(deviceId, ZxhdCommonConstants.USER_ID, 2, null);
        // Registering after the requests is fine, because sticky events posted earlier are still
        // delivered when registering.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also cancels the pending 100 ms scroll runnable and the banner hide.
        mhandler.removeCallbacksAndMessages(null);
        if (null != activityPauseCallback) {
            activityPauseCallback.onPause();
        }
        mhandler.removeMessages(GET_NEW_VOICE_DELAYED);
        VoiceService.clearRequest();
        EventBus.getDefault().unregister(this);
        // Only playback goes back to out mode. The saved preference is left as it is, so onResume
        // restores the user's choice.
        this.voiceService.changePlayMode(true);
    }

    private void initView() {
        vtbBabyChat = (ViewTitleBar) findViewById(R.id.viewtitle_baby_chat);
        vtbBabyChat.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // canClick is cleared by the recorder's start callback and set again by the
                // callbacks below. This keeps navigation blocked during a recording.
                if (mAdapter.canClick) {
                    finish();
                }
            }
        });
        vtbBabyChat.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter.canClick) {
                    Intent intent = new Intent(BabyChatActivity.this, LiaoBaActivity.class);
                    startActivity(intent);
                }
            }
        });
        listv_baby_chat_info = (MyListView) findViewById(R.id.listv_baby_chat_info);
        listv_baby_chat_info.addFooterView(View.inflate(this, R.layout.voice_last_item, null));
        // Stays hidden until the first history batch reveals it.
        listv_baby_chat_info.setVisibility(View.INVISIBLE);
        bt_baby_chat_say = (MyAudioRecordButton) findViewById(R.id.bt_baby_chat_say);
        try {
            // Runs before mAdapter exists. The result is delivered over EventBus only after
            // onResume registers, and by then the adapter is set.
            getVoiceList(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter = new BabyChatInfoAdapter(this, mDataArrays, 2);
        listv_baby_chat_info.setAdapter(mAdapter);
        listv_baby_chat_info.setSelection(listv_baby_chat_info.getCount() - 1);
        listv_baby_chat_info.setOnRefreshListener(new com.mirodex.xdwswatch.view.MyListView.OnRefreshListener() {
            @Override
            public void toRefresh() {
                // There is no paging. Pull-to-refresh ends at once with a "no more" toast.
                listv_baby_chat_info.onRefreshFinished();
                ToastUtil.showToast(getApplicationContext(), "没有更多了", 5000);
            }
        });

        /** 注入录音功能 */
        bt_baby_chat_say.setAudioRecord(MyAudioRecorder.getInstance());
        bt_baby_chat_say.setOnFinish(new MyAudioRecordButton.OnFinish() {

            @Override
            public void onCancleSend() {
                mAdapter.canClick = true;
            }

            @Override
            public void toLongVoice(String path, float time) {
                // The duration is cut to whole seconds; for example, 3.8 s is sent as 3.
                sendVoice(path, (int) time);
                mAdapter.canClick = true;

            }

            @Override
            public void shortVoice() {
                mAdapter.canClick = true;

            }

            @Override
            public void Finish(String path, float time) {
                // A normal finish is uploaded the same way as a long voice.
                sendVoice(path, (int) time);
                mAdapter.canClick = true;
            }

            @Override
            public void start() {
                if (null != activityPauseCallback) {
                    activityPauseCallback.onPause();
                    mAdapter.canClick = false;
                }
            }

            @Override
            public void onTouchOver() {
                mAdapter.canClick = true;
            }

            @Override
            public void onFlushUI(double decibel, float sampling_time, int volume) {

            }
        });
        view = findViewById(R.id.view);
        tvPlayMode = (TextView) findViewById(R.id.tv_play_mode);
        ivPlayMode = (ImageView) findViewById(R.id.iv_play_mode);

        change_chat_mode = (LinearLayout) findViewById(R.id.change_chat_mode);
        change_chat_mode.setOnClickListener(this);
        change_chat_icon = (ImageView) findViewById(R.id.change_chat_icon);
        change_chat_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.private_chat));
        change_change_content = (TextView) findViewById(R.id.change_change_content);
        change_change_content.setText(getResources().getString(R.string.private_chat));

        // Some watch models hide the private chat switch or disable the title bar's right button
        String deviceModel = ZxhdCommonConstants.getWatchType();
        // Model index 1 and any unlisted model keep both controls.
        if (!Device.DEVICE_MODILE[1].equals(deviceModel)) {
            if (Device.DEVICE_MODILE[0].equals(deviceModel)) {
                change_chat_mode.setVisibility(View.GONE);
            } else if (Device.DEVICE_MODILE[2].equals(deviceModel)) {
                change_chat_mode.setVisibility(View.GONE);
            } else if (Device.DEVICE_MODILE[3].equals(deviceModel)) {
                change_chat_mode.setVisibility(View.GONE);
            } else if (Device.DEVICE_MODILE[4].equals(deviceModel)) {
                vtbBabyChat.setSureDisable(true);
            }
        }
    }

    public void onChangePlayMode(boolean isOut) {
        // The mode is saved per device, and the two-second hide timer is restarted, so quick
        // toggles keep the banner up until two seconds after the last one.
        SharedPreferencesUtils.put(this, "play_mode_" + deviceId, isOut);
        mhandler.removeMessages(CHANGE_PALY_MODE);
        mhandler.sendEmptyMessageDelayed(CHANGE_PALY_MODE,
                2000);
        String info;
        if (isOut) {
            info = getString(R.string.voice_out_mode_info);
            ivPlayMode.setImageResource(R.drawable.speaker_model);
            vtbBabyChat.setCenterRightImage(R.color.transparent);
        } else {
            info = getString(R.string.voice_call_in_mode_info);
            ivPlayMode.setImageResource(R.drawable.call_in);
            vtbBabyChat.setCenterRightImage(R.drawable.nav_receiver_model);
        }
        tvPlayMode.setText(info);
        view.setVisibility(View.VISIBLE);
        // Slides the banner down from above its own height into place.
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationY",
                -view.getHeight(), 0).setDuration(300);
        translate.start();
    }

    /**
     * 获取聊天列表数据，并转换为聊天信息
     */
    private void getVoiceList(int type) {
        if (!TextUtils.isEmpty(deviceId)) {
            voiceService.getBabyChatVoiceList(deviceId, null,
                    ZxhdCommonConstants.USER_ID,
                    type);
        }
    }

    public void sendVoice(String path, int time) {
        // The same empty-id guard applies, so a recording is dropped when no device id is known.
        // The chat is with one watch (mode 1), which needs no group id.
        if (!TextUtils.isEmpty(deviceId)) {
            voiceService.updataVoice(path, time + "", deviceId, 0,
                    1, null);
        }
    }

    private ImageView change_chat_icon;
    private LinearLayout change_chat_mode;
    private TextView change_change_content;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_chat_mode:
                Intent intent = new Intent();
                // Finishes this screen, so going back from the private chat skips it.
                intent.setClass(this, ShuosuoPrivateChatActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}

package com.mirodex.xdwswatch.activity.peng;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BabyChatActivity;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.adapter.BabyChatInfoAdapter;
import com.mirodex.xdwswatch.modle.LiaoBaChatInfo;
import com.mirodex.xdwswatch.service.BaseVoiceService;
import com.mirodex.xdwswatch.service.VoiceService;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.MyListView;
import com.mirodex.xdwswatch.view.record.MyAudioRecordButton;
import com.mirodex.xdwswatch.view.record.MyAudioRecorder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音聊天: extra chatMode 1 (default) chats with the watch in extra deviceId (default the current
 * watch), 2 with the family group in extra groupId. Hold the button to talk; new voices are asked
 * for 10 s after each answer while the screen shows.
 */
public class ShuosuoPrivateChatActivity extends BaseActivity {
    private static final int GET_NEW_VOICE = VoiceService.MESSAGE_VOICE_UPDATE_SUCC;
    private static final int HIDE_PLAY_MODE = 10086;
    private int chatMode;
    private String deviceId, groupId;
    private VoiceService voiceService;
    private BabyChatInfoAdapter mAdapter;
    private MyListView listView;
    private View playModeView;
    private List<LiaoBaChatInfo.ChatInfo> voices = new ArrayList<LiaoBaChatInfo.ChatInfo>();
    private BabyChatActivity.IActivityPauseCallback activityPauseCallback;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GET_NEW_VOICE) {
                voiceService.getNewVoiceList(deviceId, ZxhdCommonConstants.USER_ID, chatMode, groupId);
            } else if (msg.what == HIDE_PLAY_MODE) {
                playModeView.setVisibility(View.INVISIBLE);
            }
        }
    };

    public void setActivityPauseCallback(BabyChatActivity.IActivityPauseCallback activityPauseCallback) {
        this.activityPauseCallback = activityPauseCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_chat_layout);
        chatMode = getIntent().getIntExtra("chatMode", 1);
        deviceId = getIntent().getStringExtra("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ZxhdCommonConstants.DEVICE_ID;
        }
        groupId = getIntent().getStringExtra("groupId");
        voiceService = new VoiceService(handler);

        ViewTitleBar titleBar = (ViewTitleBar) findViewById(R.id.viewtitle_baby_chat);
        String name = getIntent().getStringExtra(chatMode == 2 ? "groupName" : "deviceName");
        titleBar.setTitle(TextUtils.isEmpty(name) ? getString(chatMode == 2 ? R.string.family_chat : R.string.private_chat) : name);
        titleBar.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.canClick) {
                    finish();
                }
            }
        });
        findViewById(R.id.change_chat_mode).setVisibility(View.GONE);
        playModeView = findViewById(R.id.view);
        playModeView.setVisibility(View.INVISIBLE);

        listView = (MyListView) findViewById(R.id.listv_baby_chat_info);
        mAdapter = new BabyChatInfoAdapter(this, voices, chatMode);
        listView.setAdapter(mAdapter);
        listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void toRefresh() {
                listView.onRefreshFinished();
            }
        });

        MyAudioRecordButton recordButton = (MyAudioRecordButton) findViewById(R.id.bt_baby_chat_say);
        recordButton.setAudioRecord(MyAudioRecorder.getInstance());
        recordButton.setOnFinish(new MyAudioRecordButton.OnFinish() {
            @Override
            public void Finish(String voiceName, float recodeTime) {
                send(voiceName, recodeTime);
            }

            @Override
            public void toLongVoice(String voiceName, float recodeTime) {
                send(voiceName, recodeTime);
            }

            @Override
            public void start() {
                if (activityPauseCallback != null) {
                    activityPauseCallback.onPause();
                }
                mAdapter.canClick = false;
            }

            @Override
            public void onTouchOver() {
                mAdapter.canClick = true;
            }

            @Override
            public void shortVoice() {
                mAdapter.canClick = true;
            }

            @Override
            public void onCancleSend() {
                mAdapter.canClick = true;
            }

            @Override
            public void onFlushUI(double decibel, float sampling_time, int volume) {
            }
        });
        voiceService.getBabyChatVoiceList(deviceId, groupId, ZxhdCommonConstants.USER_ID, chatMode);
    }

    private void send(String path, float time) {
        mAdapter.canClick = true;
        voiceService.updataVoice(path, (int) time + "", deviceId, 0, chatMode, groupId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        voiceService.changePlayMode((Boolean) SharedPreferencesUtils.get(this, "play_mode_" + deviceId, true));
        voiceService.getNewVoiceList(deviceId, ZxhdCommonConstants.USER_ID, chatMode, groupId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        if (activityPauseCallback != null) {
            activityPauseCallback.onPause();
        }
        VoiceService.clearRequest();
        EventBus.getDefault().unregister(this);
        voiceService.changePlayMode(true);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetVoiceList(Message message) {
        EventBus.getDefault().removeStickyEvent(message);
        if (message.what == BaseVoiceService.MESSAGE_VOICE_LIST) {
            voices.addAll(0, (List<LiaoBaChatInfo.ChatInfo>) message.obj);
        } else if (message.what == BaseVoiceService.MESSAGE_NEW_VOICE_LIST) {
            voices.addAll((List<LiaoBaChatInfo.ChatInfo>) message.obj);
        } else {
            return;
        }
        mAdapter.notifyDataSetChanged();
        listView.setSelection(listView.getCount() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVoiceOver(Integer code) {
        if (code == BaseVoiceService.VOICE_LIST_OVER) {
            handler.removeMessages(GET_NEW_VOICE);
            handler.sendEmptyMessageDelayed(GET_NEW_VOICE, 10 * 1000);
        }
    }

    /** Called by the list's menu: saves the mode and shows it for 2 s. */
    public void onChangePlayMode(boolean isOut) {
        SharedPreferencesUtils.put(this, "play_mode_" + deviceId, isOut);
        ((TextView) findViewById(R.id.tv_play_mode)).setText(isOut ? R.string.voice_out_mode_info : R.string.voice_call_in_mode_info);
        ((ImageView) findViewById(R.id.iv_play_mode)).setImageResource(isOut ? R.drawable.speaker_model : R.drawable.call_in);
        playModeView.setVisibility(View.VISIBLE);
        handler.removeMessages(HIDE_PLAY_MODE);
        handler.sendEmptyMessageDelayed(HIDE_PLAY_MODE, 2000);
    }
}

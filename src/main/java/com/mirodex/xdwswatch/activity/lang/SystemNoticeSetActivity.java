/*
 * Shows three notification toggles (chat, device, family) and keeps them in step with the user's
 * server-side push settings. onCreate asks UserService for the current settings. The reply arrives
 * through EventBus in onGetNoticeSetRequest on the main thread, and each toggle change sends that
 * push code's new status back. The subscription is removed in finish, or in onDestroy if finish
 * was skipped.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:系统消息设置
 */

public class SystemNoticeSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private ViewTitleBar viewTitleBar;
    private CheckBox cbChat, cbDevice, cbFamily;
    private UserService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice_set_layout);
        cbChat = (CheckBox) findViewById(R.id.cb_chat);
        cbDevice = (CheckBox) findViewById(R.id.cb_device);
        cbFamily = (CheckBox) findViewById(R.id.cb_family);
        viewTitleBar = (ViewTitleBar) findViewById(R.id.vtb);
        viewTitleBar.setBackVisible(true);
        viewTitleBar.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        userService = new UserService();
        userService.getAlNoticeSet(ZxhdCommonConstants.USER_ID);
        EventBus.getDefault().register(this);
        // Listeners are attached before the reply arrives, so a setChecked in
        // onGetNoticeSetRequest that changes a box also runs onCheckedChanged and sends that same
        // status back to the server.
        cbChat.setOnCheckedChangeListener(this);
        cbDevice.setOnCheckedChangeListener(this);
        cbFamily.setOnCheckedChangeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNoticeSetRequest(UserService.PushStatusList pushStatusList) {
        // Codes "20000", "30000" and "40000" map to chat, device and family. Status 1 checks the
        // box, and any other value unchecks it; entries with other codes are ignored.
        for (UserService.PushStatus pushStatus : pushStatusList.content) {
            if ("20000".equals(pushStatus.push)) {
                cbChat.setChecked(pushStatus.status == 1);
            }
            if ("30000".equals(pushStatus.push)) {
                cbDevice.setChecked(pushStatus.status == 1);
            }
            if ("40000".equals(pushStatus.push)) {
                cbFamily.setChecked(pushStatus.status == 1);
            }
        }
    }

    /**
     * Unregisters here; onDestroy covers closes that skip finish.
     */
    @Override
    public void finish() {
        super.finish();
        finishWithX();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The check avoids a second unregister when finish has already done it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // push starts empty, but only the three checkboxes use this listener, so one of the
        // branches below always sets it.
        String push = "";
        if (buttonView == cbChat) {
            push = "20000";
        }
        if (buttonView == cbDevice) {
            push = "30000";
        }
        if (buttonView == cbFamily) {
            push = "40000";
        }
        // Status is sent as text: checked gives "1" and unchecked gives "2". For example,
        // unchecking family sends ("40000", "2").
        userService.switchAllNoticeSet(ZxhdCommonConstants.USER_ID, push, (isChecked ? 1 : 2) + "");
    }
}

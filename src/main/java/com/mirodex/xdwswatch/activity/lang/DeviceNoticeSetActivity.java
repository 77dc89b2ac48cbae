package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.modle.DeviceNoticeSetState;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手表消息设置: for each watch, one switch per kind of notice; a change is saved at once.
 */
public class DeviceNoticeSetActivity extends BaseActivity {
    private DeviceService deviceService;
    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_notice_set);
        ViewTitleBar title = (ViewTitleBar) findViewById(R.id.vtb_notice_set);
        title.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content = (LinearLayout) findViewById(R.id.ll_notice_set);
        deviceService = new DeviceService();
        EventBus.getDefault().register(this);
        deviceService.getDeviceNoticeSetList(ZxhdCommonConstants.USER_ID);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNoticeSet(DeviceService.DeviceNoticeSetStateDataList list) {
        String[] types = getResources().getStringArray(R.array.device_notice_types);
        content.removeAllViews();
        for (final DeviceNoticeSetState device : list.content) {
            TextView name = new TextView(this);
            name.setText(device.deviceName);
            name.setPadding(16, 24, 16, 8);
            content.addView(name);
            for (final DeviceNoticeSetState.DeviceSetupViewsBean setup : device.deviceSetupViews) {
                CheckBox box = new CheckBox(this);
                // Types 1 to 15 have a name; others show their code.
                int type = Integer.parseInt(setup.type);
                box.setText(type >= 1 && type <= types.length ? types[type - 1] : setup.type);
                box.setChecked(setup.status == 1);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setup.status = isChecked ? 1 : 0;
                        deviceService.setDeviceNotice(ZxhdCommonConstants.USER_ID, device.deviceId + "", setup.type,
                                setup.status + "", null);
                    }
                });
                content.addView(box);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        finishWithX();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}

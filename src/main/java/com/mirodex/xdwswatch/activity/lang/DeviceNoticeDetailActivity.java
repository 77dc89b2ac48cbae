package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;

/**
 * 手表消息详情 (extra "info", the notice): the watch, the time and the text.
 */
public class DeviceNoticeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_layout);
        DeviceContentInfoList.PushRecordVo info = (DeviceContentInfoList.PushRecordVo) getIntent().getSerializableExtra("info");
        ViewTitleBar title = (ViewTitleBar) findViewById(R.id.vtb_input);
        title.setTitle(info.deviceName);
        title.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView text = (TextView) findViewById(R.id.tv_input_info);
        text.setText(info.createDate + "\n\n" + info.content);
        text.setVisibility(View.VISIBLE);
        findViewById(R.id.et_input).setVisibility(View.GONE);
        findViewById(R.id.bt_input).setVisibility(View.GONE);
    }
}

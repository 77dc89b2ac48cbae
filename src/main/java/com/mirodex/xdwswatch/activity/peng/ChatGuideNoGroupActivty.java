package com.mirodex.xdwswatch.activity.peng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;

/**
 * Shown instead of the chat when the selected watch is in no family yet: the button creates one
 * for it.
 */
public class ChatGuideNoGroupActivty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_layout);
        ViewTitleBar title = (ViewTitleBar) findViewById(R.id.vtb_input);
        title.setTitle(R.string.private_chat);
        title.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.et_input).setVisibility(View.GONE);
        findViewById(R.id.tv_input_info).setVisibility(View.VISIBLE);
        Button create = (Button) findViewById(R.id.bt_input);
        create.setText(R.string.create_family);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatGuideNoGroupActivty.this, CreateFamilyActivity.class);
                intent.putExtra("deviceId", (String) SharedPreferencesUtils.get(ChatGuideNoGroupActivty.this, "interact_device_id", ""));
                startActivity(intent);
                finish();
            }
        });
    }
}

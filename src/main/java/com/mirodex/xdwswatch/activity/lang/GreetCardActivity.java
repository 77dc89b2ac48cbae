package com.mirodex.xdwswatch.activity.lang;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * 贺卡: sends the text typed in as a greeting card to the watch selected on the watch screen.
 */
public class GreetCardActivity extends BaseActivity {

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UserService.MESSAGE_GREET_CARD_SEND_SUCC) {
                ToastUtil.showToast(GreetCardActivity.this, R.string.success, 3000);
                finish();
            } else if (msg.what == UserService.MESSAGE_GREET_CARD_SEND_FAIL) {
                ToastUtil.showToast(GreetCardActivity.this, R.string.faile, 3000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_layout);
        ViewTitleBar title = (ViewTitleBar) findViewById(R.id.vtb_input);
        title.setTitle(R.string.greet_card);
        title.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText text = (EditText) findViewById(R.id.et_input);
        text.setHint(R.string.greet_card_hint);
        findViewById(R.id.bt_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(text.getText().toString().trim())) {
                    new UserService(handler).sendGreetCard(new ArrayList<File>(), text.getText().toString().trim(),
                            (String) SharedPreferencesUtils.get(GreetCardActivity.this, "interact_device_id", ""),
                            ZxhdCommonConstants.USER_ID);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        finishWithY();
    }
}

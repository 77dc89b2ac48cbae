package com.mirodex.xdwswatch.activity.peng;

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
import com.mirodex.xdwswatch.modle.InitviteUser;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

/**
 * 邀请家庭成员 (extra groupId): a user found by phone number is invited into the group; a number
 * with no account gets an SMS invitation.
 */
public class InviteMobileUserActivity extends BaseActivity {
    protected String groupId;
    protected EditText input;
    protected UserService userService;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UserService.MESSAGE_FAMILINVITE_MEMBER_USER_DETAIL:
                    InitviteUser user = (InitviteUser) msg.obj;
                    if (user.data == null) {
                        userService.sendInvite(ZxhdCommonConstants.USER_ID, input.getText().toString().trim());
                    } else {
                        userService.inviteUers(ZxhdCommonConstants.USER_ID, groupId, user.data.userId + "", "");
                    }
                    break;
                case UserService.MESSAGE_FAMILINVITE_MEMBER_USER_SUCC:
                case UserService.MESSAGE_FAMILINVITE_MEMBER_SUCC:
                case UserService.INVITE_MOBILE_USER_SUCC:
                    ToastUtil.showToast(InviteMobileUserActivity.this, R.string.invite_sent, 3000);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_layout);
        groupId = getIntent().getStringExtra("groupId");
        userService = new UserService(handler);
        ViewTitleBar title = (ViewTitleBar) findViewById(R.id.vtb_input);
        title.setTitle(getTitleText());
        title.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        input = (EditText) findViewById(R.id.et_input);
        input.setHint(getHintText());
        findViewById(R.id.bt_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    send(text);
                }
            }
        });
    }

    protected int getTitleText() {
        return R.string.invite_member;
    }

    protected int getHintText() {
        return R.string.please_input_phonenumber;
    }

    protected void send(String text) {
        userService.getInviteFamilyMemberUserDetail(groupId, text);
    }

    @Override
    public void finish() {
        super.finish();
        finishWithY();
    }
}

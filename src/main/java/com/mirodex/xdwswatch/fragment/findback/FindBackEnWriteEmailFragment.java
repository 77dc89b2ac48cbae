package com.mirodex.xdwswatch.fragment.findback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.fragment.WaitNotificationFragment;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ToastUtil;

/**
 * Password reset by e-mail (outside mainland China): the server mails the account's owner (27),
 * and WaitNotificationFragment asks the user to wait for that mail; 28 = refused.
 */
public class FindBackEnWriteEmailFragment extends BaseFragment {
    private EditText et_email;
    private UserService userService;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UserService.MESSAGE_PSW_FINDBACK_EN_SEND_EMAIL_SUCC:
                    WaitNotificationFragment wait = new WaitNotificationFragment();
                    wait.setCallback(new WaitNotificationFragment.SureWaitNoticeCallback() {
                        @Override
                        public void onWaitCallback() {
                            activity.finish();
                        }
                    });
                    enterFragment(wait);
                    break;
                case UserService.MESSAGE_PSW_FINDBACK_EN_SEND_EMAIL_ERROR:
                    ToastUtil.showToast(activity, R.string.findback_email_fail, 3000);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userService = new UserService(handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_email, container, false);
        view.findViewById(R.id.et_phone).setVisibility(View.GONE);
        view.findViewById(R.id.et_password).setVisibility(View.GONE);
        et_email = (EditText) view.findViewById(R.id.et_email);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_submit.setText(R.string.findback_title);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = et_email.getText().toString().trim();
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    userService.findBackCheckEmail(email);
                } else {
                    ToastUtil.showToast(activity, R.string.regist_email_error, 3000);
                }
            }
        });
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(R.string.findback_title));
        host.setTitleBarCancleType(BaseFragmentActivity.CANCEL_TYPE_BACK);
        return view;
    }
}

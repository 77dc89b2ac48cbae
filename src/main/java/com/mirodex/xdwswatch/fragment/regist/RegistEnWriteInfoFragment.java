package com.mirodex.xdwswatch.fragment.regist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.fragment.WaitNotificationFragment;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ToastUtil;

/**
 * Registration by e-mail (outside mainland China): number, e-mail and password go to registEn.
 * 22 = the server sent its mail, WaitNotificationFragment asks the user to wait for it; 31, 32
 * and 21 carry the server's refusal as text.
 */
public class RegistEnWriteInfoFragment extends BaseFragment {
    private EditText et_phone;
    private EditText et_email;
    private EditText et_password;
    private UserService userService;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UserService.MESSAGE_REGIST_EN_SUCC:
                    WaitNotificationFragment wait = new WaitNotificationFragment();
                    wait.setCallback(new WaitNotificationFragment.SureWaitNoticeCallback() {
                        @Override
                        public void onWaitCallback() {
                            activity.finish();
                        }
                    });
                    enterFragment(wait);
                    break;
                case UserService.MESSAGE_REGIST_EN_REPEAT_PHONE:
                case UserService.MESSAGE_REGIST_EN_REPEAT_EMAIL:
                case UserService.MESSAGE_REGIST_EN_ERROR:
                    ToastUtil.showToast(activity, (String) msg.obj, 3000);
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
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_password = (EditText) view.findViewById(R.id.et_password);
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                String email = et_email.getText().toString().trim();
                if (phone.length() < 7 || phone.length() > 15) {
                    ToastUtil.showToast(activity, R.string.error_phone_number, 3000);
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ToastUtil.showToast(activity, R.string.regist_email_error, 3000);
                } else if (et_password.length() < 6 || et_password.length() > 16) {
                    ToastUtil.showToast(activity, R.string.regist_password_length, 3000);
                } else {
                    userService.registEn(phone, email, et_password.getText().toString());
                }
            }
        });
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(R.string.regist_title));
        host.setTitleBarCancleType(BaseFragmentActivity.CANCEL_TYPE_BACK);
        return view;
    }
}

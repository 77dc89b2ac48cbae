package com.mirodex.xdwswatch.fragment.findback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ToastUtil;

/**
 * Password reset by mobile number. "Get code": the number must belong to an account (24; 23 =
 * unknown), then an SMS code of type 2 is asked for (6). "Reset": the code and the new password go
 * to the server (25 = done, back to login; 26 = refused, UserService shows why).
 */
public class FindBackWritePhoneFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_code;
    private EditText et_password;
    private UserService userService;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UserService.MESSAGE_PSW_FINDBACK_PHONE_EXIST:
                    userService.getSmsCode(phone(), 2);
                    break;
                case UserService.MESSAGE_PSW_FINDBACK_PHONE_NO_EXIST:
                    ToastUtil.showToast(activity, R.string.account_no_exist, 3000);
                    break;
                case UserService.MESSAGE_REGIST_GET_SMS_SUCC:
                    ToastUtil.showToast(activity, R.string.regist_code_sent, 3000);
                    break;
                case UserService.MESSAGE_PSW_FINDBACK_RESET_SUCC:
                    ToastUtil.showToast(activity, R.string.findback_reset_succ, 3000);
                    activity.finish();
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
        View view = inflater.inflate(R.layout.fragment_write_phone_code, container, false);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_code = (EditText) view.findViewById(R.id.et_code);
        et_password = (EditText) view.findViewById(R.id.et_password);
        view.findViewById(R.id.tv_get_code).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_submit)).setText(R.string.findback_title);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(R.string.findback_title));
        host.setTitleBarCancleType(BaseFragmentActivity.CANCEL_TYPE_BACK);
        return view;
    }

    private String phone() {
        return et_phone.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Numbers of 7 to 15 digits and passwords of 6 to 16 characters, as the login screen takes.
        if (phone().length() < 7 || phone().length() > 15) {
            ToastUtil.showToast(activity, R.string.error_phone_number, 3000);
        } else if (v.getId() == R.id.tv_get_code) {
            userService.findBackCheckPhone(phone());
        } else if (et_password.length() < 6 || et_password.length() > 16) {
            ToastUtil.showToast(activity, R.string.regist_password_length, 3000);
        } else {
            userService.findBackResetPassword(phone(), et_code.getText().toString().trim(), et_password.getText().toString());
        }
    }
}

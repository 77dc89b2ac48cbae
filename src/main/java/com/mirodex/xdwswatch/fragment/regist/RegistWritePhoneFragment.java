package com.mirodex.xdwswatch.fragment.regist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.lang.MainActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

/**
 * Registration by mobile number. "Get code": the number is checked (4 new / 5 taken), then an SMS
 * code of type 1 is asked for (6). "Register": the code is checked (9 / 10), the account is
 * registered and logged in (12), and the main screen opens.
 */
public class RegistWritePhoneFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_code;
    private EditText et_password;
    private UserService userService;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UserService.MESSAGE_REGIST_PHONE_CAN_REGIST:
                    userService.getSmsCode(phone(), 1);
                    break;
                case UserService.MESSAGE_REGIST_PHONE_IS_REGIST:
                    ToastUtil.showToast(activity, R.string.phone_registed, 3000);
                    break;
                case UserService.MESSAGE_REGIST_GET_SMS_SUCC:
                    ToastUtil.showToast(activity, R.string.regist_code_sent, 3000);
                    break;
                case UserService.MESSAGE_REGIST_CHECK_CODE_SUCC:
                    userService.regist(phone(), et_code.getText().toString().trim(), et_password.getText().toString());
                    break;
                case UserService.MESSAGE_REGIST_CHECK_CODE_FAIL:
                    ToastUtil.showToast(activity, R.string.code_inviable, 3000);
                    break;
                case UserService.MSSAGE_LOGIN_SUCC:
                    ZxhdCommonConstants.init(activity);
                    activity.startActivityY(new Intent(activity, MainActivity.class));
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
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(R.string.regist_title));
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
            userService.registCheckPhone(phone());
        } else if (et_password.length() < 6 || et_password.length() > 16) {
            ToastUtil.showToast(activity, R.string.regist_password_length, 3000);
        } else {
            userService.checkSmsCode(phone(), et_code.getText().toString().trim(), "1");
        }
    }
}

package com.mirodex.xdwswatch.activity.peng;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.service.ShuosuoService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

/**
 * The sitting reminder: minutes of sitting before the watch reminds. Shows the extra
 * "sedentaryTime", then the server's value, and sends a new one to the watch as the instruction
 * "LONGSEAT_PERIOD,<minutes>". Closes once the watch took it.
 */
public class Shuosuo_Sedentary_Set_Activity extends BaseFragmentActivity {
    private EditText sedentary;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ShuosuoService.SEDENTARY) {
                sedentary.setText((String) msg.obj);
            } else if (msg.what == UserService.MESSAGE_INSTRUCTION_SUCC) {
                ToastUtil.showToast(Shuosuo_Sedentary_Set_Activity.this, R.string.change_success, 3000);
                finish();
            }
        }
    };

    @Override
    public Fragment createFragment() {
        return null;
    }

    @Override
    protected void initData() {
        View view = View.inflate(this, R.layout.view_e_number, (ViewGroup) findViewById(R.id.fl_content));
        sedentary = (EditText) view.findViewById(R.id.et_number);
        sedentary.setHint(R.string.e_sedentary_hint);
        sedentary.setText(getIntent().getStringExtra("sedentaryTime"));
        setTitle(getString(R.string.e_sedentary));
        setTitleBarCancleType(CANCEL_TYPE_BACK);
        setTitleBarSureType(SURE_TYPE_CLICK, new SureTitleClickListener() {
            @Override
            public boolean onClick() {
                if (sedentary.getText().length() == 0) {
                    ToastUtil.showToast(Shuosuo_Sedentary_Set_Activity.this, R.string.number_is_null, 3000);
                    return false;
                }
                new UserService(handler).instruction(ZxhdCommonConstants.INTERACT_DEVICE_ID, "LONGSEAT_PERIOD," + sedentary.getText());
                return false;
            }
        });
        new ShuosuoService(this, handler).getSedentary(ZxhdCommonConstants.INTERACT_DEVICE_ID);
    }

    @Override
    public void finish() {
        super.finish();
        finishWithX();
    }
}

package com.mirodex.xdwswatch.fragment.healthyset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.service.ShuosuoService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

/**
 * The watch's daily step target: shows the stored target, then the server's, and sends a new one
 * to the watch as the instruction "PEDO_AIM,<steps>". Closes once the watch took it.
 */
public class ShuosuoChangeTargetFragment extends BaseFragment {
    private EditText target;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ShuosuoService.STEPTARGET) {
                target.setText(String.valueOf(msg.obj));
            } else if (msg.what == UserService.MESSAGE_INSTRUCTION_SUCC) {
                SharedPreferencesUtils.put(activity, "zl1_sports_target", Integer.valueOf(target.getText().toString()));
                ToastUtil.showToast(activity, R.string.change_success, 3000);
                activity.finish();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_e_number, container, false);
        target = (EditText) view.findViewById(R.id.et_number);
        target.setHint(R.string.e_step_target_hint);
        target.setText(String.valueOf(SharedPreferencesUtils.get(activity, "zl1_sports_target", 5000)));
        new ShuosuoService(activity, handler).getSportsTarget(ZxhdCommonConstants.INTERACT_DEVICE_ID);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(R.string.e_run_target));
        host.setTitleBarCancleType(BaseFragmentActivity.CANCEL_TYPE_BACK);
        host.setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_CLICK, new BaseFragmentActivity.SureTitleClickListener() {
            @Override
            public boolean onClick() {
                if (target.getText().length() == 0) {
                    ToastUtil.showToast(activity, R.string.number_is_null, 3000);
                    return false;
                }
                new UserService(handler).instruction(ZxhdCommonConstants.INTERACT_DEVICE_ID, "PEDO_AIM," + target.getText());
                return false;
            }
        });
    }
}

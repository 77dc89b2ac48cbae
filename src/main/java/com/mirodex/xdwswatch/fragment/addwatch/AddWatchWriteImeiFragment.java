package com.mirodex.xdwswatch.fragment.addwatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.lang.CheckCallBack;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.util.ToastUtil;

/**
 * Manual IMEI entry, for when the QR code cannot be scanned. The typed IMEI must have the 15
 * characters a scanned one has; it then goes to CheckCallBack.checkImei, and the check button stays
 * disabled until the host enables it again.
 */
public class AddWatchWriteImeiFragment extends BaseFragment implements View.OnClickListener {
    protected CheckCallBack callBack;
    private EditText etWrite;
    private View btnCheck;

    public void setCheckCallBack(CheckCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCheckImeiEnable(boolean enable) {
        btnCheck.setEnabled(enable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_addwatch_write, null);
        etWrite = (EditText) view.findViewById(R.id.et_write);
        etWrite.setHint(getHint());
        btnCheck = view.findViewById(R.id.tv_check);
        btnCheck.setOnClickListener(this);
        return view;
    }

    protected int getHint() {
        return R.string.add_watch_write_imei_hint;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
            ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.add_device));
            ((BaseFragmentActivity) activity).setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_HIDE, null);
        }
    }

    @Override
    public void onClick(View v) {
        submit(etWrite.getText().toString().trim());
    }

    protected void submit(String imei) {
        if (imei.length() == 15) {
            setCheckImeiEnable(false);
            callBack.checkImei(imei);
        } else {
            ToastUtil.showToast(activity, R.string.zxhd_scan_imei_error, 3000);
        }
    }
}

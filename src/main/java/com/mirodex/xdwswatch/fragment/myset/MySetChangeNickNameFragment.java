package com.mirodex.xdwswatch.fragment.myset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.modle.DeviceDetailInfo;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdUtils;

/**
 * Edits the watch's name (argument "info", the device's DetailInfo). Saving sends the name and
 * writes it into that DetailInfo, so the profile shows it on return.
 */
public class MySetChangeNickNameFragment extends BaseFragment {
    private EditText etChange;
    private DeviceDetailInfo.DetailInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_my_set_change_edit, null);
        info = (DeviceDetailInfo.DetailInfo) getArguments().getSerializable("info");
        etChange = (EditText) view.findViewById(R.id.et_change);
        etChange.setText(info.deviceName);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(R.string.my_set_change_name));
        host.setTitleBarBackEnable(true);
        host.setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_CLICK, new BaseFragmentActivity.SureTitleClickListener() {
            @Override
            public boolean onClick() {
                String name = etChange.getText().toString().trim();
                if (name.isEmpty()) {
                    ToastUtil.showToast(activity, R.string.personal_set_nickname_notempty, 3000);
                    return false;
                }
                if (!ZxhdUtils.checkNickNameSize(name)) {
                    ToastUtil.showToast(activity, R.string.name_to_long, 3000);
                    return false;
                }
                info.deviceName = name;
                new DeviceService().changeNickName(name, "" + info.deviceInfoId);
                return true;
            }
        });
    }
}

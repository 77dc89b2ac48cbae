package com.mirodex.xdwswatch.fragment.myset;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.modle.DeviceDetailInfo;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.io.Serializable;

/**
 * Edits the watch's own phone number. Argument "info" is the device's DetailInfo (from the
 * profile) or its Device (from SetPhoneNumberActivity); the number is 3 to 20 characters, as for
 * contacts.
 */
public class MySetChangePhoneNumberFragment extends BaseFragment {
    private EditText etChange;
    private Serializable info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_my_set_change_edit, null);
        info = getArguments().getSerializable("info");
        etChange = (EditText) view.findViewById(R.id.et_change);
        etChange.setInputType(InputType.TYPE_CLASS_PHONE);
        etChange.setText(info instanceof Device ? ((Device) info).mobilePhone : ((DeviceDetailInfo.DetailInfo) info).mobilePhone);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(R.string.my_set_change_phone));
        host.setTitleBarBackEnable(true);
        host.setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_CLICK, new BaseFragmentActivity.SureTitleClickListener() {
            @Override
            public boolean onClick() {
                String number = etChange.getText().toString().trim();
                if (number.length() < 3 || number.length() > 20) {
                    ToastUtil.showToast(activity, R.string.error_phone_number, 3000);
                    return false;
                }
                String deviceInfoId;
                if (info instanceof Device) {
                    ((Device) info).mobilePhone = number;
                    deviceInfoId = ((Device) info).deviceInfoId;
                } else {
                    ((DeviceDetailInfo.DetailInfo) info).mobilePhone = number;
                    deviceInfoId = "" + ((DeviceDetailInfo.DetailInfo) info).deviceInfoId;
                }
                new DeviceService().changeWatchNumber(number, deviceInfoId);
                return true;
            }
        });
    }
}

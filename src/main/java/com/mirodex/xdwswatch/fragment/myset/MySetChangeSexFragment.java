package com.mirodex.xdwswatch.fragment.myset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.modle.DeviceDetailInfo;
import com.mirodex.xdwswatch.service.DeviceService;

/**
 * Edits the watch wearer's sex (argument "info", the device's DetailInfo): "1" male, "0" female,
 * the values the profile reads.
 */
public class MySetChangeSexFragment extends BaseFragment {
    private RadioGroup rgSex;
    private DeviceDetailInfo.DetailInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_my_set_change_sex, null);
        info = (DeviceDetailInfo.DetailInfo) getArguments().getSerializable("info");
        rgSex = (RadioGroup) view.findViewById(R.id.rg_sex);
        rgSex.check("1".equals(info.sex) ? R.id.rb_male : R.id.rb_female);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(R.string.my_set_change_sex));
        host.setTitleBarBackEnable(true);
        host.setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_CLICK, new BaseFragmentActivity.SureTitleClickListener() {
            @Override
            public boolean onClick() {
                info.sex = rgSex.getCheckedRadioButtonId() == R.id.rb_male ? "1" : "0";
                new DeviceService().changeDeviceSex(info.sex, "" + info.deviceInfoId);
                return true;
            }
        });
    }
}

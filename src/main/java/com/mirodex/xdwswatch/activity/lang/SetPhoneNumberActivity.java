/*
 * Hosts MySetChangePhoneNumberFragment and passes along the Device received under DEVICE_INFO.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.myset.MySetChangePhoneNumberFragment;
import com.mirodex.xdwswatch.modle.Device;

//修改手机号码2的顶级界面
public class SetPhoneNumberActivity extends BaseFragmentActivity {

    public static final String DEVICE_INFO = "device_info";
    private Device device;

    @Override
    protected void initData() {
        // createFragment forwards this field under "info"; if the extra is absent it is null, and
        // the fragment receives null.
        device = (Device) getIntent().getSerializableExtra(DEVICE_INFO);
    }

    @Override
    public Fragment createFragment() {
        MySetChangePhoneNumberFragment mySetChangePhoneNumberFragment = new MySetChangePhoneNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", device);
        mySetChangePhoneNumberFragment.setArguments(bundle);
        return mySetChangePhoneNumberFragment;
    }


}

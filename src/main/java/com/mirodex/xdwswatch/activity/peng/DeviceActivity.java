/*
 * Hosts the device settings fragment and passes it a DeviceContentInfo. The info is either handed
 * in directly or built from a Device extra when a device is being bound. In that binding case, the
 * back button can be disabled through backPressEnable.
 */
package com.mirodex.xdwswatch.activity.peng;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.fragment.myset.MySetDeviceInfoFragment;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

public class DeviceActivity extends BaseFragmentActivity {
    private String from;
    /**
     * Public so other code can turn back navigation off; it is checked only when the screen was
     * opened for binding.
     */
    public boolean backPressEnable=true;
    @Override
    public Fragment createFragment() {

        Bundle args = new Bundle();
        DeviceContentInfoList.DeviceContentInfo contentInfo = (DeviceContentInfoList.DeviceContentInfo) getIntent().getSerializableExtra("deviceContentInfo");
        // Without a deviceContentInfo extra, a device extra must be present. Its id and model fill
        // a new info object, the current user ID is parsed to int (a non-numeric value throws
        // NumberFormatException), and from is set to bind_device.
        if (contentInfo == null) {
            Device device = (Device) getIntent().getSerializableExtra("device");
            contentInfo = new DeviceContentInfoList.DeviceContentInfo();
            contentInfo.bindingUserId = Integer.parseInt(ZxhdCommonConstants.USER_ID);
            contentInfo.deviceId=device.id;
            contentInfo.model=device.model;
            from = "bind_device";
            args.putString("from", from);
        }
        args.putSerializable("deviceContentInfo", contentInfo);

        // 设备设置
        Fragment fragment = new MySetDeviceInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_no_margin_layout_lang;
    }

    @Override
    public void finish() {
        super.finish();
        finishWithX();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only when from is bind_device and backPressEnable is false; in every
        // other case it behaves normally.
        if (!"bind_device".equals(from) || backPressEnable) {
            super.onBackPressed();
        }
    }
}

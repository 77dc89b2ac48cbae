/*
 * Hosts SetDeviceFragment in a no-margin layout and calls finishWithX on finish.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.SetDeviceFragment;

//设备详情2顶级界面
public class SetDeviceActivity extends BaseFragmentActivity {
    @Override
    public Fragment createFragment() {
        SetDeviceFragment setDeviceFragment = new SetDeviceFragment();
        // The "settings" bundle becomes the fragment's arguments only when present; otherwise the
        // fragment gets no arguments.
        Bundle bundleExtra = getIntent().getBundleExtra("settings");
        if (bundleExtra != null) {
            setDeviceFragment.setArguments(bundleExtra);
        }
        return setDeviceFragment;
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
}

package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.DisableUseDeviceFragment;
import com.mirodex.xdwswatch.modle.BabyCareSetState;
import com.mirodex.xdwswatch.modle.InstructionClassDisable;

/**
 * Hosts the class-time disable screen. The optional "FORBIDDON" extra (the stored setting) reaches
 * the fragment as the InstructionClassDisable argument "instruction".
 */
public class DisableUseDeviceActivity extends BaseFragmentActivity {

    @Override
    public Fragment createFragment() {
        DisableUseDeviceFragment fragment = new DisableUseDeviceFragment();
        BabyCareSetState careSetState = (BabyCareSetState) getIntent().getSerializableExtra("FORBIDDON");
        if (careSetState != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("instruction", new InstructionClassDisable(careSetState));
            fragment.setArguments(bundle);
        }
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
}

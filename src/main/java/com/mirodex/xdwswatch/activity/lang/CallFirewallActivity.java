/*
 * Opens the call firewall screen: an optional BabyCareSetState passed as "FIREWALL" is wrapped in
 * an InstructionSetDevice and handed to CallFirewallFragment as "instruction"; without it the
 * fragment gets no arguments. It uses the no-margin layout and runs finishWithX on finish.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.CallFirewallFragment;
import com.mirodex.xdwswatch.modle.BabyCareSetState;
import com.mirodex.xdwswatch.modle.InstructionSetDevice;

public class CallFirewallActivity extends BaseFragmentActivity
{

    @Override
    public Fragment createFragment() {
        CallFirewallFragment fragment = new CallFirewallFragment();

        BabyCareSetState careSetState = (BabyCareSetState)getIntent().getSerializableExtra("FIREWALL");
        if (careSetState != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("instruction", new InstructionSetDevice(careSetState));
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public int setLayout()
    {
        return R.layout.activity_no_margin_layout_lang;
    }

    @Override
    public void finish()
    {
        super.finish();
        finishWithX();
    }
}

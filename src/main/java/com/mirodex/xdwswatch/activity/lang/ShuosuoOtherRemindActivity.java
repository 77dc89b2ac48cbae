/*
 * Hosts OtherRemindGuideFragment and forwards the "info" extra to it.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.healthyset.OtherRemindGuideFragment;

import java.io.Serializable;

/**
 * Description:上锁其他提醒的顶级fragent
 */

public class ShuosuoOtherRemindActivity extends BaseFragmentActivity {

    private Serializable serializableExtra;

    @Override
    public Fragment createFragment() {
        OtherRemindGuideFragment otherRemindGuideFragment = new OtherRemindGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info",serializableExtra);
        otherRemindGuideFragment.setArguments(bundle);
        return otherRemindGuideFragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read in initData so createFragment can pass it on unchanged under the same "info" key;
        // it is null when the extra is absent.
        serializableExtra = getIntent().getSerializableExtra("info");
    }
}

/*
 * Hosts SportsRemindGuideFragment and forwards the "info" extra to it.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.healthyset.SportsRemindGuideFragment;

import java.io.Serializable;

/**
 * Description:上锁运动提醒的顶级fragent
 */

public class ShuosuoSportsRemindActivity extends BaseFragmentActivity {

    private Serializable serializableExtra;

    @Override
    public Fragment createFragment() {
        SportsRemindGuideFragment sportsRemindGuideFragment = new SportsRemindGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info",serializableExtra);
        sportsRemindGuideFragment.setArguments(bundle);
        return sportsRemindGuideFragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read here so createFragment can pass it on unchanged under the "info" key; it is null
        // when the extra is absent.
        serializableExtra = getIntent().getSerializableExtra("info");
    }
}

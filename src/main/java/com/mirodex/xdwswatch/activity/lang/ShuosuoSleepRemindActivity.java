/*
 * Hosts SleepRemindGuideFragment and forwards the "info" extra to it.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.healthyset.SleepRemindGuideFragment;

import java.io.Serializable;

/**
 * Description:上锁睡眠提醒的顶级fragent
 */

public class ShuosuoSleepRemindActivity extends BaseFragmentActivity{

    private Serializable serializableExtra;

    @Override
    public Fragment createFragment() {
        SleepRemindGuideFragment sleepRemindGuideFragment = new SleepRemindGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info",serializableExtra);
        sleepRemindGuideFragment.setArguments(bundle);
        return sleepRemindGuideFragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read here so createFragment can pass it on unchanged under the "info" key; it is null
        // when the extra is absent.
        serializableExtra = getIntent().getSerializableExtra("info");
    }
}

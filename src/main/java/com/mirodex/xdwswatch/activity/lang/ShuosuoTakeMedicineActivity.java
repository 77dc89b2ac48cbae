/*
 * Hosts TakeMedicineGuideFragment and forwards the "info" extra to it.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.healthyset.TakeMedicineGuideFragment;

import java.io.Serializable;

/**
 * Description:上锁吃药提醒顶级fragent
 */

public class ShuosuoTakeMedicineActivity extends BaseFragmentActivity{

    private Serializable serializableExtra;

    @Override
    public Fragment createFragment() {
        TakeMedicineGuideFragment takeMedicineGuideFragment = new TakeMedicineGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info",serializableExtra);
        takeMedicineGuideFragment.setArguments(bundle);
        return takeMedicineGuideFragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read here so createFragment can pass it on unchanged under the "info" key; it is null
        // when the extra is absent.
        serializableExtra = getIntent().getSerializableExtra("info");
    }
}

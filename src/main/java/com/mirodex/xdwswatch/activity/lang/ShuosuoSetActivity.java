/*
 * Hosts ShuosuoSetFragment in the base fragment activity.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.healthyset.ShuosuoSetFragment;

/**
 * Description:上锁顶级fragement
 */

public class ShuosuoSetActivity extends BaseFragmentActivity {
    @Override
    public Fragment createFragment() {
        return new ShuosuoSetFragment();
    }
}

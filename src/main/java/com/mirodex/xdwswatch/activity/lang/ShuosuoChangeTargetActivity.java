/*
 * Hosts ShuosuoChangeTargetFragment and calls finishWithX on finish.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.healthyset.ShuosuoChangeTargetFragment;

/**
 * Description:修改计划
 */

public class ShuosuoChangeTargetActivity extends BaseFragmentActivity {
    @Override
    public Fragment createFragment() {
        return new ShuosuoChangeTargetFragment();
    }

    @Override
    public void finish() {
        super.finish();
        finishWithX();
    }
}

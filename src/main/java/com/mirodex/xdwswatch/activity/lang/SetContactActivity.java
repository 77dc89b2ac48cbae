/*
 * Hosts SetContactFragment in the shared fragment-content layout, and calls finishWithY after
 * every finish.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.SetContactFragment;

//设置亲情号码2顶级界面
public class SetContactActivity extends BaseFragmentActivity {
    @Override
    public Fragment createFragment() {
        return new SetContactFragment();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_fragment_content;
    }

    @Override
    public void finish() {
        super.finish();
        finishWithY();
    }
}

/*
 * Chooses the registration screen by locale: Chinese locales other than Taiwan and Hong Kong get
 * the phone-number fragment, and every other locale gets the info-entry fragment.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.regist.RegistEnWriteInfoFragment;
import com.mirodex.xdwswatch.fragment.regist.RegistWritePhoneFragment;
import com.mirodex.xdwswatch.util.AndroidUtil;

public class RegistActivity extends BaseFragmentActivity {
    @Override
    public Fragment createFragment() {
        if (AndroidUtil.isZh(this)) {
            if (AndroidUtil.isZh_TW_HK(this)) {
                return new RegistEnWriteInfoFragment();
            } else {
                return new RegistWritePhoneFragment();
            }

        } else {
            return new RegistEnWriteInfoFragment();
        }
    }

    @Override
    public int setLayout() {
        // The layout follows the same locale split: the phone-number case returns 0, every other
        // case returns the no-margin layout.
        if (AndroidUtil.isZh(this) && !AndroidUtil.isZh_TW_HK(this)) {
            return 0;
        } else {
            return R.layout.activity_no_margin_layout_lang;
        }
    }
}

/*
 * Chooses the password recovery screen by locale: Chinese locales other than Taiwan and Hong Kong
 * get the phone-number fragment, while Taiwan, Hong Kong and non-Chinese locales get the email
 * fragment, all inside the no-margin layout.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.findback.FindBackEnWriteEmailFragment;
import com.mirodex.xdwswatch.fragment.findback.FindBackWritePhoneFragment;
import com.mirodex.xdwswatch.util.AndroidUtil;

public class PasswordFindBackActivity extends BaseFragmentActivity {

    @Override
    public Fragment createFragment() {
        if(AndroidUtil.isZh(this)){
            if(AndroidUtil.isZh_TW_HK(this)){
                return new FindBackEnWriteEmailFragment();
            }
            else {
                return new FindBackWritePhoneFragment();
            }
        }
        else {
            return new FindBackEnWriteEmailFragment();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_no_margin_layout_lang;
    }

}

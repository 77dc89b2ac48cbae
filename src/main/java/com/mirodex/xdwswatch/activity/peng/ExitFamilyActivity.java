package com.mirodex.xdwswatch.activity.peng;

import android.os.Bundle;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.Family_Chat_Member_list;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

/**
 * 退出家庭 for the manager (extras groupId, familyName): a tap on a member hands the group over
 * to them and leaves it; the title button dissolves the group. Either ends with result 4.
 */
public class ExitFamilyActivity extends FamilyMobileUserListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setTitle(getIntent().getStringExtra("familyName"));
        title.setSureText(getString(R.string.dissolve_family));
        title.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(getString(R.string.dissolve_family), new Runnable() {
                    @Override
                    public void run() {
                        userService.disolutionFamily(ZxhdCommonConstants.USER_ID, groupId);
                    }
                });
            }
        });
    }

    @Override
    protected boolean shows(Family_Chat_Member_list.Data.Contact contact) {
        return !ZxhdCommonConstants.USER_ID.equals(contact.userId + "");
    }

    @Override
    protected void onRowClick(int position) {
        final Family_Chat_Member_list.Data.Contact contact = contacts.get(position);
        confirm(getString(R.string.transfer_family_confirm, name(contact)), new Runnable() {
            @Override
            public void run() {
                userService.transferFamily(ZxhdCommonConstants.USER_ID, groupId, contact.userId + "");
            }
        });
    }

    @Override
    protected void onResult(int what) {
        if (what == UserService.TRANSFER_SUCCESS) {
            // No longer the manager: leave as a plain member.
            userService.deleteContacts(ZxhdCommonConstants.USER_ID, groupId, ZxhdCommonConstants.USER_ID);
        } else if (what == UserService.DELETE_SUCCESS || what == UserService.DISOLUTION_FAMILY_SUCCESS) {
            setResult(4);
            ToastUtil.showToast(this, R.string.exit_family_succ, 3000);
            finish();
        }
    }
}

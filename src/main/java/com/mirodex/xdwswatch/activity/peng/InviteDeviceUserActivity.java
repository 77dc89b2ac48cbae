package com.mirodex.xdwswatch.activity.peng;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

/**
 * 添加手表 (extras groupId, familyName): binds the watch with the IMEI typed in into the group.
 */
public class InviteDeviceUserActivity extends InviteMobileUserActivity {

    @Override
    protected int getTitleText() {
        return R.string.add_device;
    }

    @Override
    protected int getHintText() {
        return R.string.invite_device_hint;
    }

    @Override
    protected void send(String text) {
        userService.inviteDeviceUers(groupId, ZxhdCommonConstants.USER_ID, text);
    }
}

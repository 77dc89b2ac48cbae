package com.mirodex.xdwswatch.activity.peng;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.Family_Chat_Member_list;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭手表 (extras groupId, familyName, managerUserId): the group's watches; the manager takes a
 * watch out of the group with a tap.
 */
public class FamilyDeviceUserListActivity extends FamilyMobileUserListActivity {

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            userService.getFamilyChatMemberData(groupId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setTitle(R.string.device_suer);
    }

    @Override
    protected List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (Family_Chat_Member_list.Data.Devices device : devices) {
            rows.add(device.deviceName + " (" + device.deviceModel + ")");
        }
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        final Family_Chat_Member_list.Data.Devices device = devices.get(position);
        confirm(getString(R.string.remove_member_confirm, device.deviceName), new Runnable() {
            @Override
            public void run() {
                new DeviceService(handler).outFamily(Integer.parseInt(groupId),
                        Integer.parseInt(ZxhdCommonConstants.USER_ID), device.deviceId);
            }
        });
    }
}

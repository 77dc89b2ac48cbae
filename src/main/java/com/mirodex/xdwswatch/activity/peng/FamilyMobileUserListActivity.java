package com.mirodex.xdwswatch.activity.peng;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.modle.Family_Chat_Member_list;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.OneTextTwoButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员 (extra groupId): the group's members, fetched again on each resume. The manager (the
 * contact with role 1) removes a member with a tap.
 */
public class FamilyMobileUserListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected String groupId;
    protected String managerUserId = "";
    protected UserService userService;
    protected ViewTitleBar title;
    protected List<Family_Chat_Member_list.Data.Contact> contacts = new ArrayList<>();
    protected List<Family_Chat_Member_list.Data.Devices> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfamily_layout);
        groupId = getIntent().getStringExtra("groupId");
        userService = new UserService();
        title = (ViewTitleBar) findViewById(R.id.viewtitle_myfamily);
        title.setTitle(R.string.mobile_user);
        title.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.myfamily_member_listview);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        userService.getFamilyChatMemberData(groupId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(Message message) {
        EventBus.getDefault().removeStickyEvent(message);
        if (message.what != UserService.MESSAGE_FAMILCHAT_MEMBER_LIST) {
            onResult(message.what);
            return;
        }
        Family_Chat_Member_list.Data data = (Family_Chat_Member_list.Data) message.obj;
        contacts.clear();
        for (Family_Chat_Member_list.Data.Contact contact : data.childWatchContact) {
            if (contact.role == 1) {
                managerUserId = contact.userId + "";
            }
            if (shows(contact)) {
                contacts.add(contact);
            }
        }
        devices.clear();
        devices.addAll(data.deviceInfoVos);
        adapter.clear();
        adapter.addAll(rows());
    }

    protected boolean shows(Family_Chat_Member_list.Data.Contact contact) {
        return true;
    }

    protected List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (Family_Chat_Member_list.Data.Contact contact : contacts) {
            rows.add(name(contact) + (contact.role == 1 ? " (" + getString(R.string.manager) + ")" : ""));
        }
        return rows;
    }

    protected String name(Family_Chat_Member_list.Data.Contact contact) {
        return TextUtils.isEmpty(contact.userName) ? contact.mobilePhone : contact.userName;
    }

    /** A Message of a manager's action (what other than 72). */
    protected void onResult(int what) {
        if (what == UserService.DELETE_SUCCESS) {
            userService.getFamilyChatMemberData(groupId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ZxhdCommonConstants.USER_ID.equals(managerUserId)) {
            onRowClick(position);
        }
    }

    protected void onRowClick(int position) {
        final Family_Chat_Member_list.Data.Contact contact = contacts.get(position);
        if (managerUserId.equals(contact.userId + "")) {
            return;
        }
        confirm(getString(R.string.remove_member_confirm, name(contact)), new Runnable() {
            @Override
            public void run() {
                userService.deleteContacts(ZxhdCommonConstants.USER_ID, groupId, contact.userId + "");
            }
        });
    }

    protected void confirm(String text, final Runnable action) {
        final OneTextTwoButtonDialog dialog = new OneTextTwoButtonDialog(this);
        dialog.setTitleText(text);
        dialog.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                action.run();
            }
        });
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        finishWithX();
    }
}

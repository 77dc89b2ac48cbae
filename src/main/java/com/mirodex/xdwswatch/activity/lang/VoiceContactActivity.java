package com.mirodex.xdwswatch.activity.lang;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.FamilyMember;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The voice-chat contacts of the selected watch (its family circle). The title button sends them
 * to the watch.
 */
public class VoiceContactActivity extends BaseFragmentActivity {
    private DeviceService deviceService;
    private ListView listView;
    private String groupId;

    @Override
    protected void initData() {
        deviceService = new DeviceService();
        listView = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.no_data);
        ViewGroup content = (ViewGroup) findViewById(R.id.fl_content);
        content.addView(listView);
        content.addView(empty);
        listView.setEmptyView(empty);
    }

    /** The list stands in fl_content itself. */
    @Override
    public Fragment createFragment() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.voice_contact));
        setTitleBarBackEnable(true);
        setTitleBarSureType(SURE_TYPE_CLICK_SYN, new SureTitleClickListener() {
            @Override
            public boolean onClick() {
                deviceService.syncVoiceContact(ZxhdCommonConstants.INTERACT_DEVICE_ID,
                        ZxhdCommonConstants.INTERACT_DEVICE_MODLE, groupId);
                return false;
            }
        });
        deviceService.getContactsList(ZxhdCommonConstants.INTERACT_DEVICE_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContacts(DeviceService.FamilyMemberList memberList) {
        groupId = memberList.groupId;
        List<Map<String, String>> rows = new ArrayList<>();
        for (FamilyMember member : memberList.content) {
            Map<String, String> row = new HashMap<>();
            row.put("name", member.remarkName == null || member.remarkName.isEmpty() ? member.userName : member.remarkName);
            row.put("phone", member.mobilePhone);
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "phone"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /** The answer of the sync. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSync(Boolean succ) {
        ToastUtil.showToast(this, succ ? R.string.babycare_set_Synchronize_contacts_success
                : R.string.babycare_set_Synchronize_contacts_fale, 3000);
    }
}

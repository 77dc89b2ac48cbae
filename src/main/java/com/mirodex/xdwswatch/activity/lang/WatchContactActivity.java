package com.mirodex.xdwswatch.activity.lang;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.ShuosuoContact;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The phone book of the selected watch: each contact's name, number and SOS rank.
 */
public class WatchContactActivity extends BaseFragmentActivity {
    private DeviceService deviceService;
    private ListView listView;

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
        setTitle(getString(R.string.watch_contact));
        setTitleBarBackEnable(true);
        setTitleBarSureType(SURE_TYPE_HIDE, null);
        deviceService.getSetContactList(ZxhdCommonConstants.INTERACT_DEVICE_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContacts(DeviceService.SetContactDataList contactList) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (contactList.content != null) {
            for (ShuosuoContact contact : contactList.content) {
                Map<String, String> row = new HashMap<>();
                row.put("name", ("1".equals(contact.source) ? contact.userName : contact.name) + "  " + contact.getSosDescribe());
                row.put("number", contact.number);
                rows.add(row);
            }
        }
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "number"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}

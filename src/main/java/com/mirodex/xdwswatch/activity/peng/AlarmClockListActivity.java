package com.mirodex.xdwswatch.activity.peng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BabyCareSetClockEditActivity;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.http.IVolleyHttpCallBack;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The selected watch's alarms, from the "clock" extra (the stored REMIND setting): entries
 * "HH:MM-S-F-W" joined by commas, S 1 on, F 1 once / 2 daily / 3 on the days W ("0111110", Sunday
 * first). Tap edits, "+" adds (up to three), a long press deletes and the box switches an alarm;
 * every change sends the whole list to the watch as "REMIND,<entries>".
 */
public class AlarmClockListActivity extends BaseActivity {
    private static final int MAX_ALARMS = 3;
    private static final int[] DAYS = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday};
    private final List<String> alarms = new ArrayList<>();
    private UserService userService;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock_list);
        userService = new UserService();
        String clock = getIntent().getStringExtra("clock");
        if (clock != null) {
            for (String alarm : clock.split(",")) {
                if (alarm.length() >= 9) {
                    alarms.add(alarm);
                }
            }
        }
        ViewTitleBar titleBar = (ViewTitleBar) findViewById(R.id.view_title_bar);
        titleBar.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setSureImage(R.drawable.nav_add);
        titleBar.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alarms.size() < MAX_ALARMS) {
                    startActivityForResult(new Intent(AlarmClockListActivity.this, BabyCareSetClockEditActivity.class), MAX_ALARMS);
                } else {
                    ToastUtil.showToast(AlarmClockListActivity.this, R.string.babycare_setalarm_accountlim, 3000);
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_alarm);
        adapter = new AlarmAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String alarm = alarms.get(position);
                Intent intent = new Intent(AlarmClockListActivity.this, BabyCareSetClockEditActivity.class);
                intent.putExtra("hour", alarm.substring(0, 2));
                intent.putExtra("minute", alarm.substring(3, 5));
                String days = weekdays(alarm);
                for (int i = 0; i < DAYS.length; i++) {
                    intent.putExtra("" + (char) ('a' + i), days.substring(i, i + 1));
                }
                startActivityForResult(intent, position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                alarms.remove(position);
                send();
                return true;
            }
        });
    }

    /** The seven day flags; "once" has none, "daily" all. */
    private static String weekdays(String alarm) {
        String[] parts = alarm.split("-");
        if (parts.length > 3 && parts[3].length() == 7) {
            return parts[3];
        }
        return "2".equals(parts[2]) ? "1111111" : "0000000";
    }

    /** The edit screen answers with result 2; request codes below MAX_ALARMS are list positions. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && data != null) {
            String alarm = data.getStringExtra("alarm_time") + "-" + data.getStringExtra("switchType") + "-"
                    + data.getStringExtra("frequency") + "-" + data.getStringExtra("alarm_weekdays");
            if (requestCode < alarms.size()) {
                alarms.set(requestCode, alarm);
            } else {
                alarms.add(alarm);
            }
            send();
        }
    }

    private void send() {
        adapter.notifyDataSetChanged();
        StringBuilder instruction = new StringBuilder("REMIND");
        for (String alarm : alarms) {
            instruction.append(',').append(alarm);
        }
        // Sent at once, without UserService's three-second hold on repeated commands, so quick
        // edits all reach the watch.
        userService.instruction(ZxhdCommonConstants.INTERACT_DEVICE_ID, instruction.toString(), new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                if (res.optBoolean("success")) {
                    ToastUtil.showToast(AlarmClockListActivity.this, R.string.babycare_set_instructions_success, 3000);
                } else if (res.optInt("code") == 31111) {
                    ToastUtil.showToast(AlarmClockListActivity.this, R.string.device_outline, 3000);
                } else {
                    ToastUtil.showToast(AlarmClockListActivity.this, R.string.set_fail, 3000);
                }
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(AlarmClockListActivity.this, R.string.network_faile, 3000);
            }
        });
    }

    private class AlarmAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return alarms.size();
        }

        @Override
        public Object getItem(int position) {
            return alarms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : View.inflate(AlarmClockListActivity.this, R.layout.item_alarm_clock, null);
            final String alarm = alarms.get(position);
            ((TextView) view.findViewById(R.id.tv_alarm_time)).setText(alarm.substring(0, 5));
            String days = weekdays(alarm);
            StringBuilder memo = new StringBuilder();
            for (int i = 0; i < DAYS.length; i++) {
                if (days.charAt(i) == '1') {
                    memo.append(getString(DAYS[i])).append(' ');
                }
            }
            ((TextView) view.findViewById(R.id.tv_alarm_days)).setText(memo.toString().trim());
            CheckBox alarmSwitch = (CheckBox) view.findViewById(R.id.cb_alarm);
            alarmSwitch.setChecked(alarm.charAt(6) == '1');
            alarmSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alarms.set(position, alarm.substring(0, 6) + (((CheckBox) v).isChecked() ? "1" : "0") + alarm.substring(7));
                    send();
                }
            });
            return view;
        }
    }
}

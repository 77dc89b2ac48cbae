package com.mirodex.xdwswatch.activity.peng;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.lang.ShuosuoChooseRemindTypeActivity;
import com.mirodex.xdwswatch.activity.lang.ShuosuoOtherRemindActivity;
import com.mirodex.xdwswatch.activity.lang.ShuosuoSleepRemindActivity;
import com.mirodex.xdwswatch.activity.lang.ShuosuoSportsRemindActivity;
import com.mirodex.xdwswatch.activity.lang.ShuosuoTakeMedicineActivity;
import com.mirodex.xdwswatch.modle.HealthyRemind;
import com.mirodex.xdwswatch.modle.Remind_Other;
import com.mirodex.xdwswatch.modle.Remind_Sleep;
import com.mirodex.xdwswatch.modle.Remind_Sport;
import com.mirodex.xdwswatch.modle.Remind_TakePills;
import com.mirodex.xdwswatch.service.ShuosuoServiceRemind;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The selected watch's reminders of all four kinds. A row opens its reminder for changing, its
 * box switches it on or off, its delete removes it; the title bar adds one and the button below
 * pushes them all to the watch. remindStatus "1" is on.
 */
public class RemindActivity extends BaseFragmentActivity {
    private static final Class<?>[] EDIT = {ShuosuoTakeMedicineActivity.class, ShuosuoSleepRemindActivity.class,
            ShuosuoSportsRemindActivity.class, ShuosuoOtherRemindActivity.class};
    private static final int[] KIND = {R.string.e_remind_medicine, R.string.e_remind_sleep,
            R.string.e_remind_sports, R.string.e_remind_other};

    private List<Remind_TakePills> pills = new ArrayList<>();
    private List<Remind_Sleep> sleeps = new ArrayList<>();
    private List<Remind_Sport> sports = new ArrayList<>();
    private List<Remind_Other> others = new ArrayList<>();
    private final List<Serializable> reminds = new ArrayList<>();
    private ShuosuoServiceRemind remindService;
    private RemindAdapter adapter = new RemindAdapter();
    private String deviceId;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ShuosuoServiceRemind.SHUOSUO_HEALTH_OTHER_LIST:
                    HealthyRemind all = (HealthyRemind) msg.obj;
                    pills = all.medicineViews;
                    sleeps = all.alarmViews;
                    sports = all.motionViews;
                    others = all.otherViews;
                    break;
                case ShuosuoServiceRemind.SHUOSUO_TAKE_PILLS:
                    pills = (List<Remind_TakePills>) msg.obj;
                    break;
                case ShuosuoServiceRemind.SHUOSUO_SLEEP:
                    sleeps = (List<Remind_Sleep>) msg.obj;
                    break;
                case ShuosuoServiceRemind.SHUOSUO_SPORT:
                    sports = (List<Remind_Sport>) msg.obj;
                    break;
                case ShuosuoServiceRemind.SHUOSUO_OTHER:
                    others = (List<Remind_Other>) msg.obj;
                    break;
                case ShuosuoServiceRemind.UPDATE_SHUOSUO_TAKE_PILLS:
                case ShuosuoServiceRemind.DEL_SHUOSUO_TAKE_PILLS:
                    remindService.getTakePillsRemind(deviceId);
                    return;
                case ShuosuoServiceRemind.UPDATE_SHUOSUO_SLEEP:
                case ShuosuoServiceRemind.DEL_SHUOSUO_SLEEP:
                    remindService.getSleepRemind(deviceId);
                    return;
                case ShuosuoServiceRemind.UPDATE_SHUOSUO_SPORT:
                case ShuosuoServiceRemind.DEL_SHUOSUO_SPORT:
                    remindService.getSportRemind(deviceId);
                    return;
                case ShuosuoServiceRemind.UPDATE_SHUOSUO_OTHER:
                case ShuosuoServiceRemind.DEL_SHUOSUO_OTHER:
                    remindService.getOtherRemind(deviceId);
                    return;
                default:
                    return;
            }
            reminds.clear();
            reminds.addAll(pills);
            reminds.addAll(sleeps);
            reminds.addAll(sports);
            reminds.addAll(others);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_remind;
    }

    @Override
    public Fragment createFragment() {
        return null;
    }

    @Override
    protected void initData() {
        deviceId = ZxhdCommonConstants.INTERACT_DEVICE_ID;
        remindService = new ShuosuoServiceRemind(this, handler);
        setTitle(getString(R.string.e_health_remind));
        setTitleBarCancleType(CANCEL_TYPE_BACK);
        setTitleBarSureType(SURE_TYPE_CLICK_NEW_ACTIVITY_REMIND_SET, new SureTitleClickListener() {
            @Override
            public boolean onClick() {
                startActivityX(new Intent(RemindActivity.this, ShuosuoChooseRemindTypeActivity.class));
                return false;
            }
        });
        ListView list = (ListView) findViewById(R.id.lv_remind);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Serializable remind = reminds.get(position);
                Intent intent = new Intent(RemindActivity.this, EDIT[kind(remind)]);
                intent.putExtra("info", remind);
                startActivityX(intent);
            }
        });
        findViewById(R.id.btn_remind_sync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindService.synchronousRemind(deviceId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        remindService.getHealthRemindList(deviceId);
    }

    @Override
    public void finish() {
        super.finish();
        finishWithX();
    }

    private static int kind(Serializable remind) {
        return remind instanceof Remind_TakePills ? 0 : remind instanceof Remind_Sleep ? 1
                : remind instanceof Remind_Sport ? 2 : 3;
    }

    private void switchRemind(Serializable remind) {
        switch (kind(remind)) {
            case 0:
                remindService.upDateTakePillsRemind((Remind_TakePills) remind);
                break;
            case 1:
                remindService.upDateSleepRemind((Remind_Sleep) remind);
                break;
            case 2:
                remindService.upDateSportRemind((Remind_Sport) remind);
                break;
            default:
                remindService.upDateOtherRemind((Remind_Other) remind);
        }
    }

    private void deleteRemind(Serializable remind) {
        switch (kind(remind)) {
            case 0:
                remindService.deleTakePills(((Remind_TakePills) remind).medicineId);
                break;
            case 1:
                remindService.deleSleep(((Remind_Sleep) remind).alarmId);
                break;
            case 2:
                remindService.deleSport(((Remind_Sport) remind).motionId);
                break;
            default:
                remindService.deleOther(((Remind_Other) remind).otherId);
        }
    }

    private class RemindAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return reminds.size();
        }

        @Override
        public Object getItem(int position) {
            return reminds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(RemindActivity.this, R.layout.item_remind, null);
            }
            final Serializable remind = reminds.get(position);
            String time, text, status;
            if (remind instanceof Remind_TakePills) {
                Remind_TakePills r = (Remind_TakePills) remind;
                time = r.medicineTime;
                text = r.content + " " + r.dosis;
                status = r.remindStatus;
            } else if (remind instanceof Remind_Sleep) {
                Remind_Sleep r = (Remind_Sleep) remind;
                time = r.sleepTime + "-" + r.getUpTime;
                text = "";
                status = r.remindStatus;
            } else if (remind instanceof Remind_Sport) {
                Remind_Sport r = (Remind_Sport) remind;
                time = r.motionTime;
                text = r.content;
                status = r.remindStatus;
            } else {
                Remind_Other r = (Remind_Other) remind;
                time = r.otherTime;
                text = r.content;
                status = r.remindStatus;
            }
            ((TextView) convertView.findViewById(R.id.tv_remind_type)).setText(KIND[kind(remind)]);
            ((TextView) convertView.findViewById(R.id.tv_remind_time)).setText(time);
            ((TextView) convertView.findViewById(R.id.tv_remind_content)).setText(text);
            CheckBox on = (CheckBox) convertView.findViewById(R.id.cb_remind_status);
            on.setChecked("1".equals(status));
            on.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchRemind(remind);
                }
            });
            convertView.findViewById(R.id.tv_remind_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteRemind(remind);
                }
            });
            return convertView;
        }
    }
}

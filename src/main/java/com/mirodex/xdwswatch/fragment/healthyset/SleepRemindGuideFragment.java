package com.mirodex.xdwswatch.fragment.healthyset;

import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.Remind_Sleep;
import com.mirodex.xdwswatch.modle.SleepRemind;

import java.io.Serializable;

/** Adds or changes a sleep reminder: the time to sleep and the time to get up. */
public class SleepRemindGuideFragment extends RemindGuideFragment {
    private SleepRemind remind = new SleepRemind();

    @Override
    protected int titleId() {
        return R.string.e_remind_sleep;
    }

    @Override
    protected void initForm(Serializable info) {
        content.setVisibility(View.GONE);
        dosis.setVisibility(View.GONE);
        time.setHint(R.string.e_remind_sleep_time);
        if (info != null) {
            Remind_Sleep sleep = (Remind_Sleep) info;
            remind.alarmId = sleep.alarmId;
            remind.deviceId = sleep.deviceId;
            remind.alarmType = sleep.alarmType;
            remind.sleepTime = sleep.sleepTime;
            remind.getUpTime = sleep.getUpTime;
            remind.remindStatus = sleep.remindStatus;
        }
        time.setText(remind.sleepTime);
        time2.setText(remind.getUpTime);
    }

    @Override
    protected void save() {
        remind.sleepTime = time.getText().toString();
        remind.getUpTime = time2.getText().toString();
        shuosuoService.addSleepRemind(remind);
    }
}

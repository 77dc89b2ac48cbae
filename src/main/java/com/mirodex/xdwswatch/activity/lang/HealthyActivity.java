package com.mirodex.xdwswatch.activity.lang;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.BabyCareStepActivity;
import com.mirodex.xdwswatch.activity.peng.DayCheckActivity;
import com.mirodex.xdwswatch.activity.peng.RemindActivity;
import com.mirodex.xdwswatch.activity.peng.Shuosuo_Sedentary_Set_Activity;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

/**
 * The health tab: the selected watch's day check and steps, its health reminders, step target
 * and sitting reminder.
 */
public class HealthyActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public int setLayout() {
        return R.layout.activity_healthy;
    }

    @Override
    public Fragment createFragment() {
        return null;
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.e_healthy));
        findViewById(R.id.tv_day_check).setOnClickListener(this);
        findViewById(R.id.tv_baby_step).setOnClickListener(this);
        findViewById(R.id.tv_health_remind).setOnClickListener(this);
        findViewById(R.id.tv_run_target).setOnClickListener(this);
        findViewById(R.id.tv_sedentary).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ZxhdCommonConstants.init(this);
        Intent intent = new Intent();
        intent.putExtra("deviceId", ZxhdCommonConstants.INTERACT_DEVICE_ID);
        if (v.getId() == R.id.tv_day_check) {
            intent.setClass(this, DayCheckActivity.class);
        } else if (v.getId() == R.id.tv_baby_step) {
            intent.setClass(this, BabyCareStepActivity.class);
            intent.putExtra("deviceModle", ZxhdCommonConstants.INTERACT_DEVICE_MODLE);
            SharedPreferencesUtils.put(this, "step_deviceid", ZxhdCommonConstants.INTERACT_DEVICE_ID);
        } else if (v.getId() == R.id.tv_health_remind) {
            intent.setClass(this, RemindActivity.class);
        } else if (v.getId() == R.id.tv_run_target) {
            intent.setClass(this, ShuosuoChangeTargetActivity.class);
        } else {
            intent.setClass(this, Shuosuo_Sedentary_Set_Activity.class);
        }
        startActivityX(intent);
    }
}

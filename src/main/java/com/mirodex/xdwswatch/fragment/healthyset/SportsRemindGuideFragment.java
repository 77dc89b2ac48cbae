package com.mirodex.xdwswatch.fragment.healthyset;

import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.Remind_Sport;
import com.mirodex.xdwswatch.modle.SportsRemind;

import java.io.Serializable;

/** Adds or changes a sports reminder: what to do and the time. */
public class SportsRemindGuideFragment extends RemindGuideFragment {
    private SportsRemind remind = new SportsRemind();

    @Override
    protected int titleId() {
        return R.string.e_remind_sports;
    }

    @Override
    protected void initForm(Serializable info) {
        dosis.setVisibility(View.GONE);
        time2.setVisibility(View.GONE);
        if (info != null) {
            Remind_Sport sport = (Remind_Sport) info;
            remind.motionId = sport.motionId;
            remind.deviceId = sport.deviceId;
            remind.content = sport.content;
            remind.repeatStatus = sport.repeatStatus;
            remind.motionDate = sport.motionDate;
            remind.motionTime = sport.motionTime;
            remind.remindStatus = sport.remindStatus;
        }
        content.setText(remind.content);
        time.setText(remind.motionTime);
    }

    @Override
    protected void save() {
        remind.content = content.getText().toString();
        remind.motionTime = time.getText().toString();
        shuosuoService.addSportRemind(remind);
    }
}

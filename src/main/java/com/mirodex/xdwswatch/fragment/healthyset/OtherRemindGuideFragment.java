package com.mirodex.xdwswatch.fragment.healthyset;

import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.OtherRemind;
import com.mirodex.xdwswatch.modle.Remind_Other;

import java.io.Serializable;

/** Adds or changes another reminder: its text and the time. */
public class OtherRemindGuideFragment extends RemindGuideFragment {
    private OtherRemind remind = new OtherRemind();

    @Override
    protected int titleId() {
        return R.string.e_remind_other;
    }

    @Override
    protected void initForm(Serializable info) {
        dosis.setVisibility(View.GONE);
        time2.setVisibility(View.GONE);
        if (info != null) {
            Remind_Other other = (Remind_Other) info;
            remind.otherId = other.otherId;
            remind.deviceId = other.deviceId;
            remind.content = other.content;
            remind.repeatStatus = other.repeatStatus;
            remind.otherDate = other.otherDate;
            remind.otherTime = other.otherTime;
            remind.remindStatus = other.remindStatus;
        }
        content.setText(remind.content);
        time.setText(remind.otherTime);
    }

    @Override
    protected void save() {
        remind.content = content.getText().toString();
        remind.otherTime = time.getText().toString();
        shuosuoService.addOtherRemind(remind);
    }
}

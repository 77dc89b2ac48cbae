package com.mirodex.xdwswatch.fragment.healthyset;

import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.MedicineRemind;
import com.mirodex.xdwswatch.modle.Remind_TakePills;

import java.io.Serializable;

/** Adds or changes a medicine reminder: what to take, the dose and the time. */
public class TakeMedicineGuideFragment extends RemindGuideFragment {
    private MedicineRemind remind = new MedicineRemind();

    @Override
    protected int titleId() {
        return R.string.e_remind_medicine;
    }

    @Override
    protected void initForm(Serializable info) {
        time2.setVisibility(View.GONE);
        if (info != null) {
            Remind_TakePills pills = (Remind_TakePills) info;
            remind.medicineId = pills.medicineId;
            remind.deviceId = pills.deviceId;
            remind.content = pills.content;
            remind.dosis = pills.dosis;
            remind.repeatStatus = pills.repeatStatus;
            remind.medicineDate = pills.medicineDate;
            remind.medicineTime = pills.medicineTime;
            remind.remindStatus = pills.remindStatus;
        }
        content.setText(remind.content);
        dosis.setText(remind.dosis);
        time.setText(remind.medicineTime);
    }

    @Override
    protected void save() {
        remind.content = content.getText().toString();
        remind.dosis = dosis.getText().toString();
        remind.medicineTime = time.getText().toString();
        shuosuoService.addMedicineRemind(remind);
    }
}

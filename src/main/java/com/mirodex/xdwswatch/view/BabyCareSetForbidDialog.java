package com.mirodex.xdwswatch.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.mirodex.xdwswatch.R;

/**
 * Quiet-time dialog: a morning and an afternoon range, seven day buttons from Monday, cancel and
 * sure. The caller paints the day buttons and reads the ranges through their listeners.
 */
public class BabyCareSetForbidDialog extends Dialog {
    public Button monBtn;
    public Button tueBtn;
    public Button wedBtn;
    public Button thuBtn;
    public Button friBtn;
    public Button satBtn;
    public Button sunBtn;
    public BabyCareSetForbidMorningSeekbar morningSeekbar;
    public BabyCareSetForbidAffternoonSeekbar affternoonSeekbar;
    private final Button cancelBtn;
    private final Button sureBtn;

    public BabyCareSetForbidDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
        monBtn = (Button) findViewById(R.id.forbid_mon_btn);
        tueBtn = (Button) findViewById(R.id.forbid_tue_btn);
        wedBtn = (Button) findViewById(R.id.forbid_wed_btn);
        thuBtn = (Button) findViewById(R.id.forbid_thu_btn);
        friBtn = (Button) findViewById(R.id.forbid_fri_btn);
        satBtn = (Button) findViewById(R.id.forbid_sat_btn);
        sunBtn = (Button) findViewById(R.id.forbid_sun_btn);
        morningSeekbar = (BabyCareSetForbidMorningSeekbar) findViewById(R.id.forbid_morning_seekbar);
        affternoonSeekbar = (BabyCareSetForbidAffternoonSeekbar) findViewById(R.id.forbid_affternoon_seekbar);
        cancelBtn = (Button) findViewById(R.id.forbid_cancel_btn);
        sureBtn = (Button) findViewById(R.id.forbid_sure_btn);
    }

    public void setmonBtnListener(View.OnClickListener listener) {
        monBtn.setOnClickListener(listener);
    }

    public void settueBtnListener(View.OnClickListener listener) {
        tueBtn.setOnClickListener(listener);
    }

    public void setwedBtnListener(View.OnClickListener listener) {
        wedBtn.setOnClickListener(listener);
    }

    public void setthuBtnListener(View.OnClickListener listener) {
        thuBtn.setOnClickListener(listener);
    }

    public void setfriBtnListener(View.OnClickListener listener) {
        friBtn.setOnClickListener(listener);
    }

    public void setsatBtnListener(View.OnClickListener listener) {
        satBtn.setOnClickListener(listener);
    }

    public void setsunBtnListener(View.OnClickListener listener) {
        sunBtn.setOnClickListener(listener);
    }

    public void setCancleListener(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    public void setSureListener(View.OnClickListener listener) {
        sureBtn.setOnClickListener(listener);
    }
}

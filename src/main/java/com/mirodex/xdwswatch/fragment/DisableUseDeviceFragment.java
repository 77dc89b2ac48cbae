/*
 * Edits a schedule that switches off device use: an on/off switch, seven weekday toggles and a
 * morning and an afternoon time range. The InstructionClassDisable model comes from the fragment
 * arguments, and each onResume copies it into the views. Saving from the title bar copies the
 * views back into the model with checkDate and sends it through UserService as a string. The
 * result arrives as an Integer on EventBus, which this fragment listens to only between onResume
 * and onPause.
 */
package com.mirodex.xdwswatch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.modle.InstructionClassDisable;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.RangeSeekBar;
import com.mirodex.xdwswatch.view.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DisableUseDeviceFragment extends BaseFragment implements View.OnClickListener {

    CheckedTextView weekday1, weekday2, weekday3, weekday4, weekday5, weekday6, weekday7;
    RangeSeekBar rsbAm, rsbPm;
    CheckBox cbOpen;
    LinearLayout llContent;
    private LoadingDialog loadingDialog;
    /**
     * Defaults to a new instance, and is replaced by the "instruction" argument when arguments are
     * present. If the arguments lack that key, getSerializable returns null and freshUi fails.
     */
    private InstructionClassDisable instructionClassDisable = new InstructionClassDisable();
    private UserService userService;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The service is built without a handler. In this fragment, the only response handling is
        // the EventBus subscriber onSubmitCallback.
        userService = new UserService(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_disable_user_device_layout, null);
        weekday1 = (CheckedTextView) view.findViewById(R.id.weekday_1);
        weekday2 = (CheckedTextView) view.findViewById(R.id.weekday_2);
        weekday3 = (CheckedTextView) view.findViewById(R.id.weekday_3);
        weekday4 = (CheckedTextView) view.findViewById(R.id.weekday_4);
        weekday5 = (CheckedTextView) view.findViewById(R.id.weekday_5);
        weekday6 = (CheckedTextView) view.findViewById(R.id.weekday_6);
        weekday7 = (CheckedTextView) view.findViewById(R.id.weekday_7);
        rsbAm = (RangeSeekBar) view.findViewById(R.id.rsb_am);
        rsbPm = (RangeSeekBar) view.findViewById(R.id.rsb_pm);
        cbOpen = (CheckBox) view.findViewById(R.id.cb_open);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        weekday1.setOnClickListener(this);
        weekday2.setOnClickListener(this);
        weekday3.setOnClickListener(this);
        weekday4.setOnClickListener(this);
        weekday5.setOnClickListener(this);
        weekday6.setOnClickListener(this);
        weekday7.setOnClickListener(this);
        cbOpen.setOnClickListener(this);
        // The ranges are set before freshUi puts saved times into these bars. The morning bar
        // covers 6:00 to 12:00 and the afternoon bar 12:00 to 18:00.
        rsbAm.setSeekbarRange("6:00","12:00");
        rsbPm.setSeekbarRange("12:00","18:00");
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.instructionClassDisable = (InstructionClassDisable) bundle.getSerializable("instruction");
        }
        return view;
    }

    public void onOpenClick(View view) {
        if (view instanceof CheckBox) {
            boolean checked = ((CheckBox) view).isChecked();
            // INVISIBLE rather than GONE keeps the content's space, so the layout does not jump
            // when the switch is toggled.
            llContent.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitCallback(Integer code) {
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        if(code == 7){
            activity.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        freshUi();

        // Registration here is paired with unregistration in onPause, so results are handled only
        // while the fragment is in the foreground.
        EventBus.getDefault().register(this);
    }

    /**
     * Copies what the views show into the model. Weekday views 1 to 7 go to array indexes 0 to 6,
     * and each range is stored as a pair [low, high].
     */
    private void checkDate() {
        instructionClassDisable.setSwitchType(cbOpen.isChecked());
        instructionClassDisable.setAmTime(new String[]{rsbAm.getLowCheck(), rsbAm.getHighCheck()});
        instructionClassDisable.setPmTime(new String[]{rsbPm.getLowCheck(), rsbPm.getHighCheck()});
        instructionClassDisable.setWeekDayEnable(new boolean[]{weekday1.isChecked(), weekday2.isChecked(),
                weekday3.isChecked(), weekday4.isChecked(), weekday5.isChecked(),
                weekday6.isChecked(), weekday7.isChecked()});

    }

    private void freshUi() {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)activity).setTitle(activity.getResources().getString(R.string.open_disable));
            ((BaseFragmentActivity)activity).setTitleBarBackEnable(true);
            ((BaseFragmentActivity)activity).setTitleBarSure(activity.getString(R.string.preservation), new BaseFragmentActivity.SureTitleClickListener() {
                @Override
                public boolean onClick() {
                    checkDate();
                    loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                    // The model has to be filled by checkDate above first, otherwise the old
                    // values would be sent.
                    userService.instruction(ZxhdCommonConstants.INTERACT_DEVICE_ID, instructionClassDisable.toString());
                    return false;
                }
            });
        }
        // Runs on every resume, so views are reset to the model. Edits that were not saved are
        // replaced by the last state checkDate stored, or by the initial arguments. The weekday
        // array needs at least seven entries and each time array at least two.
        cbOpen.setChecked(instructionClassDisable.getSwitchType());
        // Called directly because setChecked does not go through the click listener, which is what
        // normally updates the content's visibility.
        onOpenClick(cbOpen);
        boolean[] weekDayEnable = instructionClassDisable.getWeekDayEnable();
        weekday1.setChecked(weekDayEnable[0]);
        weekday2.setChecked(weekDayEnable[1]);
        weekday3.setChecked(weekDayEnable[2]);
        weekday4.setChecked(weekDayEnable[3]);
        weekday5.setChecked(weekDayEnable[4]);
        weekday6.setChecked(weekDayEnable[5]);
        weekday7.setChecked(weekDayEnable[6]);
        String[] amTime = instructionClassDisable.getAmTime();
        rsbAm.setProgressLow(amTime[0]);
        rsbAm.setProgressHigh(amTime[1]);
        String[] pmTime = instructionClassDisable.getPmTime();
        rsbPm.setProgressLow(pmTime[0]);
        rsbPm.setProgressHigh(pmTime[1]);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.weekday_1:
            case R.id.weekday_2:
            case R.id.weekday_3:
            case R.id.weekday_4:
            case R.id.weekday_5:
            case R.id.weekday_6:
            case R.id.weekday_7:
                // CheckedTextView does not toggle itself when clicked, so the checked state is
                // flipped here by hand.
                if (v instanceof CheckedTextView) {
                    boolean checked = ((CheckedTextView) v).isChecked();
                    ((CheckedTextView) v).setChecked(!checked);
                }
                break;
        }

        // A CheckBox has already toggled itself by the time this listener runs, so onOpenClick
        // reads the new state.
        if (id == R.id.cb_open) {
            onOpenClick(v);
        }
    }
}

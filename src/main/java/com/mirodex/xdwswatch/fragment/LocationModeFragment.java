/*
 * Lets the user choose between location mode 2 and mode 1 for the current device, then submits the
 * choice as an instruction. onCreateView reads the starting mode from the "instruction" argument,
 * turns any other value into 2 and draws the two radio icons. Clicking a row only changes locMode
 * and the icons. The title-bar save button copies locMode into the instruction, shows a loading
 * dialog and sends it through UserService. An Integer posted on EventBus while the fragment is
 * resumed closes the dialog, and the value 7 also leaves the screen.
 */
package com.mirodex.xdwswatch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.modle.InstructionLocationMode;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationModeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Default used when no arguments are given; replaced by the argument's object when a bundle
     * exists.
     */
    private InstructionLocationMode instructionLocationMode = new InstructionLocationMode();
    /**
     * Working selection: only 1 or 2 after checkLocMode. Clicks change it without touching
     * instructionLocationMode until save.
     */
    private int locMode;
    /**
     * 省电定位模式
     */
    private ImageView powerSaveIcon;

    /**
     * 标准定位模式
     */
    private ImageView standardIcon;
    private UserService userService;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userService = new UserService(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_location_mode_set_layout, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without an "instruction" entry leaves this field null, and getLocMode below
            // then fails, so callers that pass arguments must include it.
            instructionLocationMode = (InstructionLocationMode) bundle.getSerializable("instruction");
        }
        powerSaveIcon = (ImageView) view.findViewById(R.id.powersave_icon);
        standardIcon = (ImageView) view.findViewById(R.id.standard_icon);
        view.findViewById(R.id.powersave_mode).setOnClickListener(this);
        view.findViewById(R.id.statndard_mode).setOnClickListener(this);
        locMode = instructionLocationMode.getLocMode();
        // For example a stored mode of 0 becomes 2 here, so the screen always opens with one icon
        // checked.
        checkLocMode();
        updateLocModeView();
        return view;
    }

    /**
     * Every Integer on the default bus closes the loading dialog; only 7 also pops this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitCallback(Integer code) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (code == 7) {
            activity.onBackPressed();
        }
    }

    public void onResume() {
        super.onResume();
        freshUi();
        // Registered here and unregistered in onPause, so submit results are delivered only while
        // the screen is visible.
        EventBus.getDefault().register(this);
    }

    private void checkLocMode() {
        // Any value other than 1 or 2 (e.g. 0 or 3) falls back to 2, and the result is written
        // into the instruction that save sends.
        if (locMode != 2 && locMode != 1) {
            locMode = 2;
        }
        instructionLocationMode.setLocMode(locMode);
    }

    private void updateLocModeView() {
        // 将省电定位模式，标准定位模式的选择框更新为正确状态。
        if (locMode == 2) {
            powerSaveIcon.setImageResource(R.drawable.btn_radio_h);
            standardIcon.setImageResource(R.drawable.btn_radio_n);
        } else if (locMode == 1) {
            standardIcon.setImageResource(R.drawable.btn_radio_h);
            powerSaveIcon.setImageResource(R.drawable.btn_radio_n);
        }
    }

    private void freshUi() {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitle(activity.getResources().getString(
                    R.string.babyset_positionmode));
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
            ((BaseFragmentActivity) activity).setTitleBarSure(activity.getString(R.string.preservation), new BaseFragmentActivity.SureTitleClickListener() {

                @Override
                public boolean onClick() {
                    // Copies the last clicked mode into the instruction before it is serialised
                    // with toString.
                    checkLocMode();
                    loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                    // The reply is not returned here; it comes back later as an Integer event
                    // handled by onSubmitCallback.
                    userService.instruction(ZxhdCommonConstants.INTERACT_DEVICE_ID,
                            instructionLocationMode.toString());
                    return false;
                }

            });
        }
        // Redraws from locMode, so an unsaved pick survives leaving and resuming the screen.
        updateLocModeView();
    }

    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only changes the working mode and icons; nothing is sent until the title-bar save.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.powersave_mode) {
            locMode = 2;
            updateLocModeView();
        } else if (v.getId() == R.id.statndard_mode) {
            locMode = 1;
            updateLocModeView();
        }
    }

}

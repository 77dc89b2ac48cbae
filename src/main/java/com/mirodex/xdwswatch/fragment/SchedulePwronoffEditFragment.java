/*
 * Edits a single on/off switch of an InstructionSetDevice with one checkbox and submits it to the
 * current device. The instruction comes from the "instruction" argument. Each resume installs the
 * title, back button and save action, and sets the checkbox from the instruction. Checkbox clicks
 * write the new state straight into the instruction. Save shows a loading dialog and sends the
 * instruction's string form through UserService. An Integer event then closes the dialog, and 7
 * also leaves the screen.
 */
package com.mirodex.xdwswatch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.modle.InstructionSetDevice;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchedulePwronoffEditFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Default used without arguments; replaced by the bundle's object when a bundle exists.
     */
    private InstructionSetDevice instructionSetDevice = new InstructionSetDevice();
    private UserService userService;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userService = new UserService(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_call_firewall_layout, null);
        cbOpen = (CheckBox) view.findViewById(R.id.cb_open);
        cbOpen.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle missing "instruction" leaves this null, and freshUi then fails on
            // getSwitchType.
            instructionSetDevice = (InstructionSetDevice) bundle.getSerializable("instruction");
        }
        return view;
    }

    /**
     * Set in onCreateView and read by freshUi in onResume, which the fragment lifecycle always
     * runs afterwards.
     */
    CheckBox cbOpen;

    /**
     * Views that are not a CheckBox are ignored. For a checkbox its current checked state becomes
     * the instruction's switch type.
     */
    public void onOpenClick(View v) {
        if (v instanceof CheckBox) {
            CheckBox cb = (CheckBox) v;
            boolean isChecked = cb.isChecked();
            instructionSetDevice.setSwitchType(isChecked);
        }
    }

    /**
     * Every Integer on the default bus closes the dialog; only 7 pops this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitCallback(Integer status) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (status == 7) {
            activity.onBackPressed();
        }
    }

    public void onResume() {
        super.onResume();
        freshUi();
        EventBus.getDefault().register(this);
    }

    private void freshUi() {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitle(activity.getResources().getString(
                    R.string.callin_disable));
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
            ((BaseFragmentActivity) activity).setTitleBarSure(activity.getString(R.string.preservation), new BaseFragmentActivity.SureTitleClickListener() {

                @Override
                public boolean onClick() {
                    loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                    userService.instruction(ZxhdCommonConstants.INTERACT_DEVICE_ID,
                            instructionSetDevice.toString());
                    return false;
                }

            });
        }
        // Each resume resets the box to the stored switch type, discarding an unsaved toggle.
        // onOpenClick then writes that same value back, so box and instruction agree before any
        // save.
        cbOpen.setChecked(instructionSetDevice.getSwitchType());
        onOpenClick(cbOpen);
    }

    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The checkbox is the only view registered with this listener.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.cb_open) {
            onOpenClick(v);
        }
    }

}

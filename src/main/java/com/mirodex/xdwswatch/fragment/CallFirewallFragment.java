/*
 * Edits one on/off switch of a device instruction and sends it to the watch. The instruction
 * arrives as the "instruction" argument, and the checkbox copies its state into it through
 * onOpenClick. The title-bar save button shows a loading dialog and sends the instruction's string
 * form for the current device id. While resumed, the fragment is subscribed to EventBus; an
 * Integer result event closes the dialog, and code 7 also leaves the screen.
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

/**
 * 通话防火墙fragment
 */
public class CallFirewallFragment extends BaseFragment implements View.OnClickListener {

    private LoadingDialog loadingDialog;
    CheckBox cbOpen;

    /**
     * Default used when the fragment has no arguments bundle; otherwise onCreateView replaces it
     * with whatever the bundle holds under "instruction".
     */
    private InstructionSetDevice instructionSetDevice = new InstructionSetDevice();
    private UserService userService;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userService = new UserService(null);    //只是用里面的发送指令功能  所以handler 写 null
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_call_firewall_layout, null);
        cbOpen = (CheckBox) view.findViewById(R.id.cb_open);
        cbOpen.setOnClickListener(this);

        //接收数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            instructionSetDevice = (InstructionSetDevice) bundle.getSerializable("instruction");
        }

        return view;
    }

    /**
     * 把开关状态写入指令
     */
    public void onOpenClick(View view) {
        if (view instanceof CheckBox) {
            CheckBox cb = (CheckBox) view;
            boolean cbChecked = cb.isChecked();
            instructionSetDevice.setSwitchType(cbChecked);

        }
    }

    /**
     * 指令提交结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitCallback(Integer integer) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Any code other than 7 only dismisses the dialog and keeps the screen open, so the user
        // can try again.
        switch (integer) {
            case 7: //指令设置成功
                activity.onBackPressed();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before registering, so the checkbox and title bar are set up before any result
        // event can arrive.
        freshUi();
        //订阅界面
        EventBus.getDefault().register(this);
    }

    /**
     * 刷新tab和按键
     */
    private void freshUi() {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitle(activity.getResources().getString(R.string.callin_disable));
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
            ((BaseFragmentActivity) activity).setTitleBarSure(activity.getString(R.string.preservation), new BaseFragmentActivity.SureTitleClickListener() {
                @Override
                public boolean onClick() {

                    // Each save tap makes a new dialog, and the field keeps only the latest; that
                    // is the one onSubmitCallback dismisses.
                    loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();

                    // The switch state is already in instructionSetDevice through onOpenClick, so
                    // its string form is the full payload for the current device id; the outcome
                    // comes back later as an Integer event.
                    userService.instruction(ZxhdCommonConstants.INTERACT_DEVICE_ID, instructionSetDevice.toString());
                    return false;
                }
            });
        }

        cbOpen.setChecked(instructionSetDevice.getSwitchType());
        // Passing the checkbox through onOpenClick writes its state back into the instruction, the
        // same path a user tap takes.
        onOpenClick(cbOpen);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume; EventBus rejects registering a subscriber that is
        // already registered, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_open:
                onOpenClick(v);
                break;
        }
    }
}

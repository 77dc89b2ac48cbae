/*
 * Shows the device-settings menu as three items in one horizontal row, opening the alarm list, the
 * call firewall and the scheduled power on/off screens. The alarm text and firewall state come
 * from the fragment arguments and are forwarded as extras to their screens. While resumed, it
 * listens on EventBus for Integer result codes, dismissing the loading dialog and leaving the
 * screen on code 7.
 */
package com.mirodex.xdwswatch.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.lang.CallFirewallActivity;
import com.mirodex.xdwswatch.activity.lang.SchedulePwronoffListActivity;
import com.mirodex.xdwswatch.activity.peng.AlarmClockListActivity;
import com.mirodex.xdwswatch.modle.InstructionSetDevice;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.view.DeviceManagerItemView;
import com.mirodex.xdwswatch.view.dialog.LoadingDialog;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetDeviceFragment extends BaseFragment implements View.OnClickListener {
    private DeviceManagerItemView watchAlam;
    private DeviceManagerItemView callFirewall;
    private DeviceManagerItemView schedulePwronoff;
    private UserService userService;
    private LoadingDialog loadingDialog;
    /**
     * The "clock" string from the arguments, forwarded unchanged to the alarm list; it is null
     * when absent.
     */
    private String alarmSettings;
    /**
     * The "FIREWALL" value from the arguments, put into the firewall screen's intent only when not
     * null.
     */
    private Serializable callFirewallState;
    private String schedulePwronoffSettings;

    private InstructionSetDevice instructionSetDevice = new InstructionSetDevice();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userService = new UserService(null);
    }

    /**
     * The three items are built in code, added to a single row, and the row is added to
     * settings_content; each item gets this fragment as its click listener, so onClick can match
     * it by reference.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_set_device_layout, null);

        watchAlam = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.alarm_clock).setInfoText(R.string.watch_alarm);
        callFirewall = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.call_firewall).setInfoText(R.string.callin_disable);
        schedulePwronoff = new DeviceManagerItemView(activity).setOnclickListener(this).setIconDrawble(R.drawable.schedule_pwronoff).setInfoText(R.string.schedule_pwronoff);


        LinearLayout contentLine1 = getLinearLayoutContent();

        ViewGroup settingsContent = (ViewGroup) view.findViewById(R.id.settings_content);
        settingsContent.addView(contentLine1);

        contentLine1.addView(watchAlam, watchAlam.getLinearLayoutParams());
        contentLine1.addView(callFirewall, callFirewall.getLinearLayoutParams());
        contentLine1.addView(schedulePwronoff, schedulePwronoff.getLinearLayoutParams());

        // Without arguments both values stay null; the alarm screen then gets a null "clock" extra
        // and the firewall screen gets none.
        Bundle bundle = getArguments();
        if (bundle != null) {
            alarmSettings = bundle.getString("clock", null);
            callFirewallState = bundle.getSerializable("FIREWALL");
        }

        return view;
    }

    /**
     * Receives Integer events on the main thread between onResume and onPause. For every code a
     * loading dialog, if one is set, is dismissed; only code 7 also leaves the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitCallback(Integer code) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (code.intValue() == 7) {
            activity.onBackPressed();
        }
    }

    /**
     * The title is refreshed before registering, so it is set again each time the screen returns
     * to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        freshUi();
        EventBus.getDefault().register(this);
    }

    private void freshUi() {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitle(activity.getResources().getString(R.string.set_device));
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Matches the clicked view by reference against the three items; the schedule screen is
     * started with no extras.
     */
    @Override
    public void onClick(View v) {
        if (v == watchAlam) {
            Intent intent = new Intent(activity, AlarmClockListActivity.class);
            try {
                intent.putExtra("clock", alarmSettings);
            } catch (Exception e) {

            }
            activity.startActivityX(intent);
        } else if (v == callFirewall) {
            Intent intent = new Intent(activity, CallFirewallActivity.class);
            if (callFirewallState != null) {
                intent.putExtra("FIREWALL", callFirewallState);
            }
            activity.startActivityX(intent);
        } else if (v == schedulePwronoff) {
            Intent intent = new Intent(activity, SchedulePwronoffListActivity.class);
            activity.startActivityX(intent);
        }
    }

    /**
     * Builds one horizontal row on a white background; the items added to it bring their own
     * layout params from getLinearLayoutParams.
     */
    private LinearLayout getLinearLayoutContent() {
        LinearLayout contentLine = new LinearLayout(activity);
        contentLine.setOrientation(LinearLayout.HORIZONTAL);
        contentLine.setBackgroundColor(activity.getResources().getColor(R.color.white));
        return contentLine;
    }
}

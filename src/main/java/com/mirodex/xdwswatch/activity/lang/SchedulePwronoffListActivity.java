/*
 * Edits a watch's scheduled power-on and power-off times and their on/off switches, then sends
 * them to the device. onCreate parses the "clock" extra into two Alarm objects. The checkboxes and
 * the edit screen opened from onClick (with its result read back in onActivityResult) change those
 * objects, and refreshUI repaints after every change. getNewClock turns the alarms back into the
 * same text format. Back compares that text with the original and offers to sync when it differs,
 * while the title bar's confirm button sends it at once. myHandler receives the outcome from
 * BabyCareSetService and closes the screen only on success.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.modle.Alarm;
import com.mirodex.xdwswatch.service.BabyCareSetService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.LoadingDialog;
import com.mirodex.xdwswatch.view.dialog.TitleAndMessageSureAndCancelDialog;

public class SchedulePwronoffListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Working copies of the two schedules; every UI change writes here, and getNewClock reads them
     * back to build the outgoing instruction.
     */
    private Alarm pwronAlarm;
    private Alarm pwroffAlarm;
    private CheckBox mPwronSwitch;
    private TextView mPwronTimeView;
    private TextView mPwronTitleView;
    private CheckBox mPwroffSwitch;
    private TextView mPwroffTimeView;
    private TextView mPwroffTitleView;
    private ViewTitleBar viewTitleBar;
    private BabyCareSetService babyCareSetService;
    /**
     * Original schedule text as received; the back handler compares it with getNewClock to detect
     * edits. It stays "" when no extras arrive, so with the defaults "06:00-0,23:00-0" differs and
     * back always offers to sync.
     */
    private String clocks = "";
    private LoadingDialog loadingDialog;
    /**
     * Result messages from BabyCareSetService land here. Each branch acts only while the loading
     * dialog is showing, so a message arriving after it was dismissed is ignored. Only success
     * finishes the screen; offline and failure leave it open so the user can try again. Every
     * branch expects loadingDialog to have been created by a send first.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BabyCareSetService.INSTRUCTION_SUCC:
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                        ToastUtil.showToast(SchedulePwronoffListActivity.this, getResources().getString(R.string.babycare_set_Synchronize_contacts_success), 3000);
                        finish();
                    }
                    break;
                case BabyCareSetService.INSTRUCTION_OFFLINE:
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                        ToastUtil.showToast(SchedulePwronoffListActivity.this, getResources().getString(R.string.offine_syn_fail), 3000);
                    }
                    break;
                case BabyCareSetService.INSTRUCTION_FAIL:
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                        ToastUtil.showToast(SchedulePwronoffListActivity.this, getResources().getString(R.string.babycare_set_Synchronize_contacts_fale), 3000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_pwronff);
        // Passing myHandler makes the service report instruction results back to this screen.
        babyCareSetService = new BabyCareSetService(myHandler,this);
        viewTitleBar = (ViewTitleBar) findViewById(R.id.view_title_bar);
        initViewTitleBar();

        findViewById(R.id.pwron_time_edit).setOnClickListener(this);
        findViewById(R.id.pwroff_time_edit).setOnClickListener(this);

        pwronAlarm = new Alarm();
        pwroffAlarm = new Alarm();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            clocks = bundle.getString("clock");
            if (!TextUtils.isEmpty(clocks)) {
                String[] strs = clocks.split(",");
                if (strs != null && strs.length == 2) {//正常格式为：  07:15-0,20:15-1
                    String clock = strs[0];
                    // Each entry must be exactly 7 characters. For "07:15-0", substring(0,5) gives
                    // time "07:15", char 5 is the dash and is skipped, and substring(6,7) gives
                    // switch "0". Any other length only shows a toast and leaves that alarm unset.
                    if (7 == clock.length()) {
                        pwronAlarm.setTime(clock.substring(0, 5));
                        pwronAlarm.setSwit(clock.substring(6, 7));
                    } else {
                        ToastUtil.showToast(this, "定时开机时间数据异常" + clock, 3000);
                    }
                    clock = strs[1];
                    if (7 == clock.length()) {
                        pwroffAlarm.setTime(clock.substring(0, 5));
                        pwroffAlarm.setSwit(clock.substring(6, 7));
                    } else {
                        ToastUtil.showToast(this, "定时关机时间数据异常" + clock, 3000);
                    }
                } else {
                    ToastUtil.showToast(this, "定时开关机时间数据异常" + clocks, 3000);
                }
            }
        } else {
            // With no extras at all, the screen starts from fixed defaults with both switches off.
            pwronAlarm.setTime("06:00");
            pwronAlarm.setSwit("0");
            pwroffAlarm.setTime("23:00");
            pwroffAlarm.setSwit("0");
        }

        mPwronSwitch = (CheckBox) findViewById(R.id.pwron_button);
        mPwronTimeView = (TextView) findViewById(R.id.pwron_time);
        mPwronTitleView = (TextView) findViewById(R.id.pwron_title);

        mPwroffSwitch = (CheckBox) findViewById(R.id.pwroff_button);
        mPwroffTimeView = (TextView) findViewById(R.id.pwroff_time);
        mPwroffTitleView = (TextView) findViewById(R.id.pwroff_title);

        // The checked state is set before the listeners are attached, so this initial state does
        // not pass through setSwit and refreshUI.
        mPwronSwitch.setChecked("1".equals(pwronAlarm.getSwit()));
        mPwroffSwitch.setChecked("1".equals(pwroffAlarm.getSwit()));

        mPwronSwitch.setOnCheckedChangeListener(mPwrOnCheckedChangeListener);
        mPwroffSwitch.setOnCheckedChangeListener(mPwrOffCheckedChangeListener);

        refreshUI();
    }

    @Override
    public void onClick(View view) {
        // Picks which alarm's time to hand to the edit screen, and whether it is the power-on one.
        // Views other than the two edit rows return without launching anything.
        String time = null;
        boolean isPwron = true;
        switch (view.getId()) {
            case R.id.pwron_time_edit:
                time = pwronAlarm.getTime();
                isPwron = true;
                break;
            case R.id.pwroff_time_edit:
                time = pwroffAlarm.getTime();
                isPwron = false;
                break;
            default:
                return;
        }
        Intent i = new Intent(this, SchedulePwronoffEditActivity.class);
        i.putExtra("time", time);
        i.putExtra("is_pwron", isPwron);
        startActivityForResult(i, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result carrying data is accepted, because requestCode and resultCode are not
        // checked. A missing "is_pwron" flag defaults to true, so the time goes to power-on. A
        // missing "time" leaves both alarms unchanged and skips the repaint.
        if (data == null) {
            return;
        }

        boolean isPwrOn = data.getBooleanExtra("is_pwron", true);
        String time = data.getStringExtra("time");
        if (time != null) {
            if (isPwrOn) {
                pwronAlarm.setTime(time);
            } else {
                pwroffAlarm.setTime(time);
            }
        } else {
            return;
        }

        refreshUI();
    }
    private void initViewTitleBar() {
        // Back with edits pending asks whether to sync "TBTS,"+schedule; with nothing changed it
        // simply closes.
        viewTitleBar.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newclocks = getNewClock();
                if(!newclocks.equals(clocks)){
                    showsynchronizeDialog("TBTS,"+newclocks);
                }else {
                    finish();
                }
            }
        });
        viewTitleBar.setBackVisible(true);
        // Confirm sends the instruction unconditionally, even when nothing changed. The result
        // then arrives through myHandler.
        viewTitleBar.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newclocks = getNewClock();
                babyCareSetService.Instruction(ZxhdCommonConstants.INTERACT_DEVICE_ID, "TBTS,"+newclocks);
                loadingDialog = new LoadingDialog(SchedulePwronoffListActivity.this);
                loadingDialog.setdialog_text(getResources().getString(R.string.syning));
                loadingDialog.show();
            }
        });

    }
    /**
     * Stores the switch as "1" or "0", the same characters parsed from and written back into the
     * schedule text.
     */
    private CheckBox.OnCheckedChangeListener mPwrOnCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            pwronAlarm.setSwit(isChecked?"1":"0");
            refreshUI();
        }
    };

    private CheckBox.OnCheckedChangeListener mPwrOffCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            pwroffAlarm.setSwit(isChecked ? "1": "0");
            refreshUI();
        }
    };

    /**
     * Shows each time and tints its time and title with color1 when the switch is "1", or color7
     * otherwise.
     */
    private void refreshUI() {
        mPwronTimeView.setText(pwronAlarm.getTime());
        if ("1".equals(pwronAlarm.getSwit())) {
            mPwronTimeView.setTextColor(getResources().getColor(R.color.color1));
            mPwronTitleView.setTextColor(getResources().getColor(R.color.color1));
        } else {
            mPwronTimeView.setTextColor(getResources().getColor(R.color.color7));
            mPwronTitleView.setTextColor(getResources().getColor(R.color.color7));
        }

        mPwroffTimeView.setText(pwroffAlarm.getTime());
        if ("1".equals(pwroffAlarm.getSwit())
) {
            mPwroffTimeView.setTextColor(getResources().getColor(R.color.color1));
            mPwroffTitleView.setTextColor(getResources().getColor(R.color.color1));
        } else {
            mPwroffTimeView.setTextColor(getResources().getColor(R.color.color7));
            mPwroffTitleView.setTextColor(getResources().getColor(R.color.color7));
        }
    }

    /**
     * Cancel drops the edits and closes. Sure shows the loading dialog before sending, so
     * myHandler finds it showing and can report the result.
     */
    private void showsynchronizeDialog(final String instruct) {
        final TitleAndMessageSureAndCancelDialog dialog = new TitleAndMessageSureAndCancelDialog(SchedulePwronoffListActivity.this);
        dialog.setTitleText(getResources().getString(R.string.warm_prompt));
        dialog.setMessageText(getResources().getString(R.string.haveno_syc_schedule_to_watch));
        dialog.setdialog_canceland_btn_text(getResources().getString(R.string.syn_alarm_no));
        dialog.setdialog_sureand_btn_text(getResources().getString(R.string.syn_alarm));
        dialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loadingDialog = new LoadingDialog(SchedulePwronoffListActivity.this);
                loadingDialog.setdialog_text(getResources().getString(R.string.syning));
                loadingDialog.show();
                babyCareSetService.Instruction(ZxhdCommonConstants.INTERACT_DEVICE_ID, instruct);
            }
        });
        dialog.show();
    }
    /**
     * Builds the same format that onCreate parses, e.g. on 06:00 switched on and off 23:00
     * switched off give "06:00-1,23:00-0". An untouched screen therefore reproduces the original
     * text exactly.
     */
    private String getNewClock(){
        StringBuffer newclocks = new StringBuffer();
        newclocks.append(pwronAlarm.getTime());
        newclocks.append("-");
        newclocks.append(pwronAlarm.getSwit());
        newclocks.append(",");
        newclocks.append(pwroffAlarm.getTime());
        newclocks.append("-");
        newclocks.append(pwroffAlarm.getSwit());
        return newclocks.toString();

    }
}

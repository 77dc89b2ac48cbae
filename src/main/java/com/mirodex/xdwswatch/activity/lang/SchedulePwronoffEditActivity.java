/*
 * Lets the user pick an hour and minute for a scheduled power-on or power-off time and hands it
 * back to the launching screen. The is_pwron extra picks the title and is echoed back. The
 * optional time extra preselects the pickers, and confirming returns the chosen time in the same
 * intent.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.view.PickerView;

import java.util.ArrayList;
import java.util.List;

public class SchedulePwronoffEditActivity extends BaseActivity {
    private ViewTitleBar viewtitle_alarm_clock_edit;
    private PickerView alarm_edit_hour;
    private PickerView alarm_edit_minute;
    private boolean isEditPwron;//true 代表是开机 ，false代表关机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_pwronoff_edit_layout);
        init();
    }


    private void init() {
        Intent intent = getIntent();
        // Defaults to power-on when the extra is missing.
        isEditPwron = intent.getBooleanExtra("is_pwron", true);
        String time = intent.getStringExtra("time");
        viewtitle_alarm_clock_edit = (ViewTitleBar) findViewById(R.id.view_title_bar);
        viewtitle_alarm_clock_edit.setTitle(isEditPwron ? R.string.pwron_time : R.string.pwroff_time);
        viewtitle_alarm_clock_edit.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewtitle_alarm_clock_edit.setBackVisible(true);
        viewtitle_alarm_clock_edit.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker values are the zero-padded strings built below, so the result has the
                // form HH:mm, for example 08:05.
                String hour = alarm_edit_hour.getmCurrentSelected();
                String minute = alarm_edit_minute.getmCurrentSelected();
                Intent intent = getIntent();
                intent.putExtra("time", hour + ":" + minute);
                intent.putExtra("is_pwron", isEditPwron);
                // The launching intent is reused as the result, so any other extras it carried go
                // back unchanged.
                setResult(0, intent);
                finish();
            }
        });

        alarm_edit_hour = (PickerView) findViewById(R.id.alarm_edit_hour);
        alarm_edit_minute = (PickerView) findViewById(R.id.alarm_edit_minute);
        List<String> data = new ArrayList<>();
        // Entries are two-digit strings whose list index equals their value, 00 to 23 here and 00
        // to 59 for minutes; the preselection below relies on this.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                data.add("0" + i);
            } else {
                data.add("" + i);
            }
        }
        alarm_edit_hour.setData(data);

        List<String> data2 = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                data2.add("0" + i);
            } else {
                data2.add("" + i);
            }
        }
        alarm_edit_minute.setData(data2);

        // time must be in the form HH:mm, since characters 0-1 and 3-4 are parsed: 07:30 selects
        // hour index 7 and minute index 30, and a shorter or non-numeric string throws.
        if (time != null) {
            String hour = time.substring(0, 2);
            String minu = time.substring(3, 5);
            alarm_edit_hour.setSelected(Integer.parseInt(hour));
            alarm_edit_minute.setSelected(Integer.parseInt(minu));
        }

    }
}

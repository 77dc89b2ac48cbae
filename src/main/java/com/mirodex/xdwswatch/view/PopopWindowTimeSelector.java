/*
 * Builds a full-width popup with a text label, cancel and complete buttons, and three PickerView
 * wheels filled with two-digit number strings. The constructor inflates the layout, and initView
 * then finds the views in it and fills the wheels. After that the constructor applies the window
 * settings and a key listener that closes the popup on back.
 */
package com.mirodex.xdwswatch.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： A popupwindow for show three Picker By Time Selector
 */
public class PopopWindowTimeSelector extends PopupWindow {

    private static final String TAG = PopopWindowTimeSelector.class.getSimpleName();

    /** To inflate layout */
    private LayoutInflater myInflater;

    /** Inflate layout loading view */
    private View contentView;

    /** 取消按钮 */
    private TextView tv_selector_time_cancel;

    /** 完成按钮 */
    private TextView tv_selector_time_complete;

    /** 显示的文字 */
    private TextView tv_selector_time;

    /** 显示00-23的PV */
    private PickerView pickv_morning_or_afternoon;

    /** 显示00-59的PV */
    private PickerView pickv_hour;

    /** 显示分钟的PV */
    private PickerView pickv_minute;

    /**
     * A null activity returns at once, so the popup gets no content view, no size and no key
     * listener.
     */
    public PopopWindowTimeSelector(Activity pActivity) {
        if (pActivity == null) return;
        myInflater = LayoutInflater.from(pActivity);
        // The popup's size comes from the setWidth and setHeight calls below, not from the
        // layout's root params, because no parent is passed to inflate.
        contentView = myInflater.inflate(R.layout.pop_time_selector_layout,null);
        setContentView(contentView);
        // initView looks up views inside contentView, so it must run after the layout is inflated
        // and set.
        initView();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Alpha zero gives a transparent background; on older Android releases a popup without a
        // background does not close when touched outside.
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        contentView.setFocusable(true);  // 获得焦点以便监听返回键
        contentView.setFocusableInTouchMode(true);
        // The handler ignores the key action, so both the down and up events of one back press
        // call dismiss. Returning false leaves the event unconsumed.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
    }

    private void initView() {
        tv_selector_time_cancel = (TextView)contentView.findViewById(R.id.tv_selector_time_cancel);
        tv_selector_time_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_selector_time_complete = (TextView)contentView.findViewById(R.id.tv_selector_time_complete);
        tv_selector_time_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_selector_time = (TextView)contentView.findViewById(R.id.tv_selector_time);

        pickv_morning_or_afternoon = (PickerView)contentView.findViewById(R.id.pickv_morning_or_afternoon);
        List<String> morningList = new ArrayList<String>();
        // The i > 9 test adds a leading zero for 0 to 9, so every entry has two characters: 7
        // becomes "07" and 10 stays "10".
        for (int i = 0; i < 24; i++) {
            if (i > 9) {
                morningList.add(i + "");
            } else {
                morningList.add("0" + i);
            }
        }
        // This wheel gets 24 entries, "00" through "23".
        pickv_morning_or_afternoon.setData(morningList);

        pickv_hour = (PickerView)contentView.findViewById(R.id.pickv_hour);
        List<String> hourList = new ArrayList<String>();
        // This wheel gets 60 entries, "00" through "59", padded the same way.
        for (int i = 0; i < 60; i++) {
            if (i > 9) {
                hourList.add(i + "");
            } else {
                hourList.add("0" + i);
            }
        }
        pickv_hour.setData(hourList);
        pickv_minute = (PickerView)contentView.findViewById(R.id.pickv_minute);
        List<String> minuteList = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            if (i > 9) {
                minuteList.add(i + "");
            } else {
                minuteList.add("0" + i);
            }
        }
        // The minute wheel uses the same 60 padded entries as the one above it.
        pickv_minute.setData(minuteList);
    }


}

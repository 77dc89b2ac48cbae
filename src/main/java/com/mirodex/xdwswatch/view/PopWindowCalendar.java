package com.mirodex.xdwswatch.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.view.calendar.CustomDate;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month calendar shown under the footprint date bar. Tapping a day reports it and closes the
 * popup; the arrows move to the previous or next month and report its first day.
 */
public class PopWindowCalendar extends PopupWindow implements View.OnClickListener {

    public interface OnCalendarCallback {
        void clickCallback(CustomDate date);

        void changeCallback(CustomDate date);
    }

    private final Activity activity;
    private final TextView title;
    private final LinearLayout days;
    /** The first day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private OnCalendarCallback callback;

    public PopWindowCalendar(Activity activity) {
        super(activity);
        this.activity = activity;
        month.set(Calendar.DAY_OF_MONTH, 1);
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_window_calendar, null);
        title = (TextView) view.findViewById(R.id.calendar_title);
        days = (LinearLayout) view.findViewById(R.id.calendar_days);
        view.findViewById(R.id.calendar_prev).setOnClickListener(this);
        view.findViewById(R.id.calendar_next).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        fill();
    }

    public void setOnCalendarCallback(OnCalendarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            dismiss();
            if (callback != null) {
                callback.clickCallback(date((Integer) v.getTag()));
            }
            return;
        }
        month.add(Calendar.MONTH, v.getId() == R.id.calendar_next ? 1 : -1);
        fill();
        if (callback != null) {
            callback.changeCallback(date(1));
        }
    }

    private CustomDate date(int day) {
        return new CustomDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
    }

    /** One row of weekday names from Sunday, then the days in rows of seven. */
    private void fill() {
        title.setText(String.format(Locale.US, "%04d-%02d", month.get(Calendar.YEAR),
                month.get(Calendar.MONTH) + 1));
        days.removeAllViews();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int end = (offset + count + 6) / 7 * 7;
        LinearLayout row = null;
        for (int cell = -7; cell < end; cell++) {
            if ((cell + 7) % 7 == 0) {
                row = new LinearLayout(activity);
                days.addView(row);
            }
            TextView text = new TextView(activity);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 16, 0, 16);
            int day = cell - offset + 1;
            if (cell < 0) {
                text.setText(names[cell + 7 + Calendar.SUNDAY]);
            } else if (day >= 1 && day <= count) {
                text.setText(String.valueOf(day));
                text.setTag(day);
                text.setOnClickListener(this);
            }
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

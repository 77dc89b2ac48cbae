package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The morning range of the quiet-time dialog. The settings screen sets the range before the
 * dialog is built; it counts 10-minute steps (08:00-12:00, from 06:00 by default).
 */
public class BabyCareSetForbidMorningSeekbar extends ForbidSeekbar {
    public static int mornig_start = 12;
    public static int morning_end = 36;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(BabyCareSetForbidMorningSeekbar seekBar, double progressLow, double progressHigh);

        void onProgressBefore();

        void onProgressAfter();
    }

    private OnSeekBarChangeListener listener;

    public BabyCareSetForbidMorningSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs, 6, mornig_start, morning_end);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void changed(double low, double high) {
        if (listener != null) {
            listener.onProgressChanged(this, low, high);
        }
    }

    @Override
    void before() {
        if (listener != null) {
            listener.onProgressBefore();
        }
    }

    @Override
    void after() {
        if (listener != null) {
            listener.onProgressAfter();
        }
    }
}

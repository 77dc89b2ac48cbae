package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The afternoon range of the quiet-time dialog. The settings screen sets the range before the
 * dialog is built; it counts 10-minute steps (13:30-16:00, from 12:00 by default).
 */
public class BabyCareSetForbidAffternoonSeekbar extends ForbidSeekbar {
    public static int affternoon_start = 9;
    public static int affternoon_end = 24;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(BabyCareSetForbidAffternoonSeekbar seekBar, double progressLow, double progressHigh);

        void onProgressBefore();

        void onProgressAfter();
    }

    private OnSeekBarChangeListener listener;

    public BabyCareSetForbidAffternoonSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs, 12, affternoon_start, affternoon_end);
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

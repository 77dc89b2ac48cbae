package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A bar with two thumbs picking a span of time of day inside a fixed range, in steps of ten
 * minutes. Times go in as "H:mm" or "HH:mm" and come out as "HH:mm".
 */
public class RangeSeekBar extends View {
    private static final int STEP = 10;
    private static final int TRACK_COLOR = 0xFFCCCCCC;
    private static final int RANGE_COLOR = 0xFF61D0E3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int min, max = 24 * 60, low, high = 24 * 60;
    private boolean draggingLow;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(1.2f * radius);
    }

    /** Sets the range and puts the thumbs at its ends. */
    public void setSeekbarRange(String from, String to) {
        low = min = toMinutes(from);
        high = max = toMinutes(to);
        invalidate();
    }

    public void setProgressLow(String time) {
        low = toMinutes(time);
        invalidate();
    }

    public void setProgressHigh(String time) {
        high = toMinutes(time);
        invalidate();
    }

    public String getLowCheck() {
        return toTime(low);
    }

    public String getHighCheck() {
        return toTime(high);
    }

    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    private static String toTime(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private float toX(int minutes) {
        return radius + (getWidth() - 2 * radius) * (minutes - min) / Math.max(1, max - min);
    }

    /** 56dp high unless the layout fixes the height: the labels above the thumbs. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - 1.5f * radius;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(TRACK_COLOR);
        canvas.drawLine(toX(min), cy, toX(max), cy, paint);
        paint.setColor(RANGE_COLOR);
        canvas.drawLine(toX(low), cy, toX(high), cy, paint);
        canvas.drawCircle(toX(low), cy, radius, paint);
        canvas.drawCircle(toX(high), cy, radius, paint);
        canvas.drawText(getLowCheck(), toX(low), cy - 1.5f * radius, paint);
        canvas.drawText(getHighCheck(), toX(high), cy - 1.5f * radius, paint);
    }

    /** The thumb nearer the touch follows it; the thumbs cannot pass each other. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            draggingLow = Math.abs(x - toX(low)) <= Math.abs(x - toX(high));
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int minutes = min + Math.round((x - radius) / (getWidth() - 2 * radius) * (max - min) / STEP) * STEP;
        minutes = Math.max(min, Math.min(max, minutes));
        if (draggingLow) {
            low = Math.min(minutes, high);
        } else {
            high = Math.max(minutes, low);
        }
        invalidate();
        return true;
    }
}

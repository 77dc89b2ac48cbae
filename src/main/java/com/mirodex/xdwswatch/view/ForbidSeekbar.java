package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Two-thumb bar over six hours from baseHour in 10-minute steps (0 to MAX), as the quiet-time
 * dialog uses it: each thumb shows its time, and a drag moves the nearer thumb.
 */
abstract class ForbidSeekbar extends View {
    static final int MAX = 36;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final int baseHour;
    private double low;
    private double high;
    private boolean dragLow;

    ForbidSeekbar(Context context, AttributeSet attrs, int baseHour, int low, int high) {
        super(context, attrs);
        this.baseHour = baseHour;
        this.low = Math.max(0, Math.min(MAX, low));
        this.high = Math.max(this.low, Math.min(MAX, high));
    }

    abstract void changed(double low, double high);

    abstract void before();

    abstract void after();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                resolveSize((int) (56 * density), heightMeasureSpec));
    }

    private float x(double step) {
        float pad = 24 * density;
        return (float) (pad + (getWidth() - 2 * pad) * step / MAX);
    }

    private String time(double step) {
        int s = (int) step;
        return String.format(Locale.US, "%02d:%02d", baseHour + s / 6, s % 6 * 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 2 / 3f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(x(0), y, x(MAX), y, paint);
        paint.setColor(0xff61d0e3);
        canvas.drawLine(x(low), y, x(high), y, paint);
        canvas.drawCircle(x(low), y, 8 * density, paint);
        canvas.drawCircle(x(high), y, 8 * density, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(time(low), x(low), y - 14 * density, paint);
        canvas.drawText(time(high), x(high), y - 14 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double step = Math.round((event.getX() - x(0)) / (x(MAX) - x(0)) * MAX);
        step = Math.max(0, Math.min(MAX, step));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragLow = Math.abs(step - low) < Math.abs(step - high) || step < low;
                before();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragLow) {
                    low = Math.min(step, high);
                } else {
                    high = Math.max(step, low);
                }
                invalidate();
                changed(low, high);
                break;
            default:
                after();
        }
        return true;
    }
}

package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.mirodex.xdwswatch.R;

/**
 * Step gauge of one step page: an arc filled in proportion to the steps against a goal of
 * GOAL, the steps in its centre and the peak (best hour, or best day) below them.
 */
public class DayArc extends View {
    private static final int GOAL = 10000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int score;
    private int history;

    public DayArc(Context context, int score, int history) {
        super(context);
        this.score = score;
        this.history = history;
        setMinimumHeight((int) (200 * getResources().getDisplayMetrics().density));
    }

    public void setScore(int score) {
        this.score = score;
        invalidate();
    }

    public void setHistory(int history) {
        this.history = history;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - 16 * density;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(0xff14a0ff);
        canvas.drawArc(oval, 135, 270f * Math.min(score, GOAL) / GOAL, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(32 * density);
        canvas.drawText(String.valueOf(score), cx, cy, paint);
        paint.setTextSize(14 * density);
        canvas.drawText(getContext().getString(R.string.step_arc_peak, history), cx,
                cy + 28 * density, paint);
    }
}

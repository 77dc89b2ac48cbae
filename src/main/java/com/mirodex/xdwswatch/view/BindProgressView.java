package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The steps of the bind wizard as dots joined by a line; the dots up to the current step are
 * filled in.
 */
public class BindProgressView extends View {
    private static final int STEPS = 3;
    private static final int DONE_COLOR = 0xFF61D0E3;
    private static final int TODO_COLOR = 0xFFCCCCCC;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public BindProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Steps count from 1; 0 fills none. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** 24dp high unless the layout fixes the height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float radius = getHeight() / 4f;
        float step = getWidth() / (float) STEPS;
        paint.setStrokeWidth(radius / 2);
        for (int i = 0; i < STEPS; i++) {
            float cx = step * (i + 0.5f);
            paint.setColor(i < progress ? DONE_COLOR : TODO_COLOR);
            if (i > 0) {
                canvas.drawLine(cx - step, cy, cx, cy, paint);
            }
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}

package com.mirodex.xdwswatch.view.zhexian;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Step line chart: one point per bottom label, heights scaled to the largest value. The day,
 * week and month charts differ only in their labels.
 */
public class LineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private ArrayList<String> bottomTexts = new ArrayList<>();
    private ArrayList<Integer> data = new ArrayList<>();

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (160 * density));
    }

    public void setBottomTextList(ArrayList<String> bottomTexts) {
        this.bottomTexts = bottomTexts;
        invalidate();
    }

    public void setDataList(ArrayList<Integer> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = Math.max(bottomTexts.size(), data.size());
        if (n == 0) {
            return;
        }
        int max = 1;
        for (int v : data) {
            max = Math.max(max, v);
        }
        float left = 8 * density, bottom = getHeight() - 20 * density, top = 12 * density;
        float step = (getWidth() - 2 * left) / n;
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, bottom, getWidth() - left, bottom, paint);
        float px = 0, py = 0;
        for (int i = 0; i < n; i++) {
            float x = left + step * (i + 0.5f);
            if (i < bottomTexts.size() && (n <= 24 || i % 2 == 0)) {
                paint.setColor(Color.GRAY);
                canvas.drawText(bottomTexts.get(i), x, getHeight() - 6 * density, paint);
            }
            if (i < data.size()) {
                float y = bottom - (bottom - top) * data.get(i) / max;
                paint.setColor(0xff14a0ff);
                paint.setStrokeWidth(2 * density);
                if (i > 0) {
                    canvas.drawLine(px, py, x, y, paint);
                }
                canvas.drawCircle(x, y, 3 * density, paint);
                px = x;
                py = y;
            }
        }
    }
}

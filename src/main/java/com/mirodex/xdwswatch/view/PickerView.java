package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text entries: the selected one large in the middle, two neighbours on each side
 * smaller and paler. Dragging up or down turns the wheel, which wraps around.
 */
public class PickerView extends View {
    private static final int SHOWN = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private float mMoveLen;
    private float mLastDownY;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The middle entry is selected until setSelected is called. */
    public void setData(List<String> datas) {
        mDataList = datas;
        mCurrentSelected = datas.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        mCurrentSelected = selected;
        invalidate();
    }

    public String getmCurrentSelected() {
        return mDataList.get(mCurrentSelected);
    }

    private float itemHeight() {
        return getHeight() / (2f * SHOWN + 1);
    }

    /** Five rows of 40dp unless the layout fixes the height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = mDataList.size();
        if (size == 0) {
            return;
        }
        float item = itemHeight();
        for (int i = -SHOWN; i <= SHOWN; i++) {
            float y = getHeight() / 2f + i * item + mMoveLen;
            float scale = 1f - Math.min(1f, Math.abs(y - getHeight() / 2f) / (item * (SHOWN + 1)));
            paint.setTextSize(item * (0.4f + 0.4f * scale));
            paint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
            String text = mDataList.get(((mCurrentSelected + i) % size + size) % size);
            canvas.drawText(text, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = mDataList.size();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float item = itemHeight();
                // Dragging down brings the earlier entries to the middle.
                while (size > 0 && mMoveLen > item / 2) {
                    mMoveLen -= item;
                    mCurrentSelected = (mCurrentSelected - 1 + size) % size;
                }
                while (size > 0 && mMoveLen < -item / 2) {
                    mMoveLen += item;
                    mCurrentSelected = (mCurrentSelected + 1) % size;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                break;
        }
        return true;
    }
}

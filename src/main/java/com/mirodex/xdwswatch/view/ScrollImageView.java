package com.mirodex.xdwswatch.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * LoginActivity's moving background: its android:src image, drawn twice side by side, slides to
 * the left in an endless loop between startAnima() and stopAnima().
 */
public class ScrollImageView extends View {
    private static final long PERIOD = 20000;// ms for one image width
    private final Drawable image;
    private float offset;// 0..1 of the width
    private ValueAnimator animator;

    public ScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        image = a.getDrawable(0);
        a.recycle();
    }

    public void startAnima() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(PERIOD);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offset = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animator.start();
    }

    public void stopAnima() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int dx = (int) (offset * w);
        image.setBounds(-dx, 0, w - dx, h);
        image.draw(canvas);
        image.setBounds(w - dx, 0, 2 * w - dx, h);
        image.draw(canvas);
    }
}

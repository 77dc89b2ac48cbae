package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cut to the largest circle that fits the view: the picture is drawn on a layer of its
 * own and everything outside the circle is then erased with a DST_OUT transfer mode.
 */
public class RoundImageViewByXfermode extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();

    public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        outside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        outside.rewind();
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        outside.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.drawPath(outside, paint);
        canvas.restoreToCount(layer);
    }
}

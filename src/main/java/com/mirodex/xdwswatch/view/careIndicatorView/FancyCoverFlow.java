package com.mirodex.xdwswatch.view.careIndicatorView;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery drawn as a cover flow: the farther an item is from the centre, the more it takes the
 * unselected alpha, saturation and scale and turns towards the maximum rotation, fully so at the
 * action distance.
 */
public class FancyCoverFlow extends Gallery {
    /** This action distance stands for half the view's width. */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;
    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;
    private final Camera camera = new Camera();
    private final ColorMatrix colorMatrix = new ColorMatrix();
    private final Paint paint = new Paint();

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    /** Degrees around the vertical axis. */
    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /** Where a shrinking item stays put: 0 its top, 1 its bottom. */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    /** Pixels from the centre at which the unselected look is reached. */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /** -1 (left) to 1 (right) of the centre, in action distances. */
    private float effectOf(View child) {
        int distance = actionDistance == ACTION_DISTANCE_AUTO ? getWidth() / 2 : actionDistance;
        float offset = (child.getLeft() + child.getWidth() / 2f - getWidth() / 2f) / Math.max(distance, 1);
        return Math.max(-1f, Math.min(1f, offset));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effect = effectOf(child);
        float amount = Math.abs(effect);
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1 - (1 - unselectedAlpha) * amount);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(effect * maxRotation);
        camera.getMatrix(matrix);
        camera.restore();
        float scale = 1 - (1 - unselectedScale) * amount;
        float px = child.getWidth() / 2f;
        float py = child.getHeight() * scaleDownGravity;
        matrix.preTranslate(-px, -py);
        matrix.postScale(scale, scale);
        matrix.postTranslate(px, py);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float saturation = 1 - (1 - unselectedSaturation) * Math.abs(effectOf(child));
        if (saturation >= 1) {
            return super.drawChild(canvas, child, drawingTime);
        }
        colorMatrix.setSaturation(saturation);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        int count = canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        return more;
    }
}

/*
 * Clips the whole view area to a rounded rectangle before the normal ImageView drawing. The path
 * is rebuilt on each draw so it follows the current size.
 */
package com.calvato.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture has rounded corners (6dp).
 */
public class RoundImageView extends ImageView {

    private Path clip = new Path();
    private RectF bounds = new RectF();
    private float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius in pixels is 6dp times the screen density, for example 12px at a density of
        // 2.0.
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring the canvas removes the clip for anything drawn after this view.
        canvas.restore();
    }
}

/*
 * setBgColor and setChecked store state and invalidate, and onDraw paints from that state, so each
 * change appears on the next draw. Both paints share one colour, and before setBgColor they use
 * Paint's default black.
 */
package com.calvato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour swatch: a filled circle, ringed in the same colour when checked.
 */
public class ColorSelectView extends View {

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp in pixels, such as 5.5 px at density 2.75.
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBgColor(int color) {
        fillPaint.setColor(color);
        ringPaint.setColor(color);
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the smaller side, so a 100 by 60 view draws a fill of radius 30 × 0.7
        // = 21.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius * 0.7f, fillPaint);
        if (checked) {
            // A stroke is centred on its path, so taking off half its width keeps the whole ring
            // inside the view.
            canvas.drawCircle(cx, cy, radius - ringPaint.getStrokeWidth() / 2, ringPaint);
        }
    }
}

/*
 * Draws a horizontal progress bar. onDraw paints the whole grey track, then a green rectangle from
 * the left whose width is progress over maxProgress. Each setter stores its value and invalidates,
 * so the next draw shows it.
 */
package com.calvato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flat progress bar filling from the left over a light track.
 */
public class ProgressView extends View {

    private int maxProgress = 100;
    private int progress;
    private Paint trackPaint = new Paint();
    private Paint progressPaint = new Paint();

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(Color.parseColor("#24C791"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // A max of zero or less draws only the track, which also avoids dividing by zero.
        if (maxProgress > 0) {
            // The ratio is clamped to 0..1, so 30 of 120 fills a quarter, 150 of 100 fills the
            // whole width and a negative value fills nothing.
            float ratio = Math.max(0, Math.min(1, progress / (float) maxProgress));
            canvas.drawRect(0, 0, getWidth() * ratio, getHeight(), progressPaint);
        }
    }
}

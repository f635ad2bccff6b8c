/*
 * Draws three stars, each centred in an equal third of the view's width. setStarsNumber sets how
 * many, counted from the left, are gold, and redraws; the rest are grey. One shared Path is
 * rebuilt for each star just before it is drawn.
 */
package com.calvato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of three stars, the first starsNumber of them filled.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 3;
    private int starsNumber;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path star = new Path();

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarsNumber(int starsNumber) {
        this.starsNumber = starsNumber;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STAR_COUNT;
        // The radius is 45% of the smaller of cell width and view height, so each star fits its
        // cell with a margin; a 300x60 view gives cells of 100 and a radius of 27.
        float radius = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(cell * i + cell / 2, getHeight() / 2f, radius);
            // A count of zero or less leaves every star grey, and three or more fills them all.
            paint.setColor(i < starsNumber ? Color.parseColor("#FFC107") : Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
        }
    }

    /**
     * Five-pointed star: points on the outer radius, inner corners at 0.4 of it.
     */
    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        for (int p = 0; p < 10; p++) {
            // Ten vertices are placed 36 degrees apart, starting straight up at minus 90 degrees
            // because y grows downward; even vertices are points and odd ones are inner corners.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}

/*
 * Draws a solid coloured gap after each list item. getItemOffsets reserves size pixels on the
 * item's right or bottom. onDraw then paints a rectangle of that colour into the reserved space of
 * every child currently laid out.
 */
package com.calvato.adapter.recyclerviewAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Coloured gap after every item. Orientation 0 (items side by side) puts the gap on each item's
 * right, orientation 1 (items stacked) below it. size is in px.
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private int size;
    private Paint paint = new Paint();

    public CommItemDecoration(Context context, int orientation, int color, int size) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than 0 is treated as stacked items.
        if (orientation == 0) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 0) {
                // The rectangle starts past the item's margin, where the reserved offset begins.
                // For example, right edge 300, right margin 8 and size 2 paint x 308 to 310.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            } else {
                // Same rule vertically: bottom 100, bottom margin 4 and size 2 paint y 104 to 106
                // across the item's width.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            }
        }
    }
}

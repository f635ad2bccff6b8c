/*
 * Scrolls a drawable inside an image view by translating the canvas before drawing it, one step
 * for each message the handler receives. The layout pass sizes the drawable larger than the view
 * along the chosen axis: 1.5 times the height when vertical, 2.5 times the width otherwise. The
 * handler then moves offsetY or offsetX by step, using zero and view size minus drawable size as
 * its turning or clamping points. Call setScrollStep and let layout set viewSize before calling
 * startAnimation. Each startAnimation sends one message, and the handler calls invalidate so
 * onDraw shows the new offset.
 */
package com.calvato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.calvato.R;

public class CoolImageView extends AppCompatImageView {
    private boolean vertical; //垂直方向
    private boolean reverse;
    /**
     * Pixel offsets passed to canvas.translate; only the one for the chosen axis ever changes.
     */
    private float offsetX = 0, offsetY = 0;
    private Drawable drawable;
    /**
     * Length of the drawable along the scroll axis, set in onLayout; zero before the first layout.
     */
    private int viewSize;
    private float step = 0;
    /**
     * True while the vertical scroll is moving toward more negative offsets; flipped at the two
     * turning points.
     */
    private boolean turning;
    private Handler scrollHandler;

    public CoolImageView(Context context) {
        super(context);
    }

    public CoolImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CoolImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The direction attribute is read as a string. A null value throws, and any
        // value other than "vertical" or "horizontal" throws. The Context-only constructor skips
        // this method, so vertical stays false and drawable and scrollHandler stay null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CoolImageView);
        String direction = ta.getString(R.styleable.CoolImageView_direction);
        ta.recycle();
        if (direction == null)
            throw new RuntimeException("You don't set direction properties,If you don't want to do that." +
                    "You can use ordinary ImageView instead");
        if (direction.equals("vertical"))
            vertical = true;
        else if (!direction.equals("horizontal"))
            throw new RuntimeException("Direction attribute set is not valid,It is only allowed to set to vertical or horizontal");
        drawable = getDrawable();
        scrollHandler = new ScrollHandler();
    }

    /**
     * Each message moves the offset by one step, and the handler sends nothing itself, so one
     * message gives one step. Vertical example: height 800 gives viewSize 1200 and a lower turning
     * point of -400. With step 50 and turning false, offsetY 0 becomes -50 and turning becomes
     * true. It then falls by 50 per message until it reaches -400 or below, where it rises by 50
     * and turning goes back to false.
     */
    private class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //假如不是垂直方向的滑动，那么不需要向上滚动
            //开始向下滚动，当剩余滚动距离不足一次滚动的距离时，把它调整到合适的距离
            if (vertical) {
                if (turning) {
                    if (offsetY <= getMeasuredHeight() - viewSize) {
                        offsetY += step;
                        turning = false;
                    } else {
                        offsetY -= step;
                    }

                } else {
                    // Turning starts once offsetY reaches or passes 0.
                    if (offsetY >= 0) {
                        offsetY -= step;
                        turning = true;
                    } else {
                        offsetY += step;
                    }
                }
            } else {
                // reverse only matters for horizontal scrolling.
                if (reverse) {
                    // Horizontal example: width 400 gives viewSize 1000, so in reverse mode
                    // offsetX is clamped to -600 once it reaches or passes that value; until then
                    // it drops by step.
                    if (offsetX <= getMeasuredWidth() - viewSize) {
                        offsetX = getMeasuredWidth() - viewSize;
                    } else {
                        offsetX -= step;
                    }
                } else {
                    // In forward mode a non-negative offsetX is pinned to 0, so from the starting
                    // offset of 0 it stays put; only a negative offset moves further by step.
                    if (offsetX >= 0) {
                        offsetX = 0;
                    } else {
                        offsetX -= step;
                    }
                }
            }
            invalidate();
        }
    }

    /**
     * Replaces the drawable that onDraw paints; onLayout sets its bounds, so a drawable set after
     * layout keeps whatever bounds it already has until the next layout.
     */
    public void setmDrawable(Drawable mDrawable) {
        this.drawable = mDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //此处图片的宽高有可能都要大于屏幕的尺寸（假如是横向滚动）
        if (vertical) {
            // Shifting the origin moves the drawable, whose bounds start at 0,0, by the current
            // offset.
            canvas.translate(0, offsetY);
        } else {
            canvas.translate(offsetX, 0);
        }
        drawable.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (vertical) {
            // Integer arithmetic truncates: a height of 801 gives 1201.
            viewSize = getMeasuredHeight() * 3 / 2;
            drawable.setBounds(0, 0, getMeasuredWidth(), viewSize);
        } else {
            // The cast truncates: a width of 401 gives 1002.
            viewSize = (int) (getMeasuredWidth() * 2.5);
            drawable.setBounds(0, 0, viewSize, getMeasuredHeight());
        }
    }


    /**
     * step is the pixel distance per handled message; reverse is read only in horizontal mode.
     */
    public void setScrollStep(float step, boolean reverse) {
        this.step = step;
        this.reverse = reverse;
    }

    public int getViewSize() {
        return viewSize;
    }

    /**
     * Relies on scrollHandler, which only readAttributes creates.
     */
    public void startAnimation() {
        scrollHandler.sendEmptyMessage(1);
    }
}

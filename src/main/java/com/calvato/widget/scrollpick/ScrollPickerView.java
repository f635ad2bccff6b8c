package com.calvato.widget.scrollpick;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: a column of visibleItemCount items, the middle one selected. Dragging moves
 * the column, a fling keeps it going, and it always comes to rest on a whole item, which is then
 * reported to the OnSelectedListener. Subclasses draw each item in drawItem.
 */
public abstract class ScrollPickerView<T> extends View {

    protected int visibleItemCount = 3;
    private List<T> data = new ArrayList<>();
    // Scroll position in items: 2.5 is half way between items 2 and 3.
    private float offset;
    private boolean cyclic;
    private OnSelectedListener onSelectedListener;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    private int minFlingVelocity;

    public ScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * Draws data.get(position). nextPosition is the item's place relative to the selected one
     * (0 is the selected item, -1 the one above), currOffset is how far the column is moved off
     * its resting place in px (positive when moved down), and nextOffset is the item's top in px.
     */
    public abstract void drawItem(Canvas canvas, List<T> data, int position, int nextPosition, float currOffset, float nextOffset);

    public boolean isHorizontal() {
        // Items always run vertically; no caller asks for a horizontal picker.
        return false;
    }

    public int getItemWidth() {
        return getWidth();
    }

    public int getItemHeight() {
        return getHeight() / visibleItemCount;
    }

    public int getItemSize() {
        return getItemHeight();
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        scroller.forceFinished(true);
        offset = getSelectedPosition();
        invalidate();
    }

    public void setSelectedPosition(int position) {
        scroller.forceFinished(true);
        offset = position;
        invalidate();
    }

    public T getSelectedItem() {
        return data.isEmpty() ? null : data.get(getSelectedPosition());
    }

    /**
     * A cyclic picker runs on from the last item to the first.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    private int getSelectedPosition() {
        return wrap(Math.round(offset));
    }

    private int wrap(int position) {
        int count = data.size();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            return ((position % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItemCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getItemSize();
        if (data.isEmpty() || size == 0) {
            return;
        }
        int base = Math.round(offset);
        float move = (base - offset) * size;
        float centerTop = (visibleItemCount / 2) * size;
        int reach = visibleItemCount / 2 + 1;
        for (int k = -reach; k <= reach; k++) {
            int position = base + k;
            if (cyclic) {
                position = wrap(position);
            } else if (position < 0 || position >= data.size()) {
                continue;
            }
            drawItem(canvas, data, position, k, move, centerTop + move + k * size);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = getItemSize();
        if (data.isEmpty() || size == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset = clamp(offset - (event.getY() - lastY) / size);
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (data.size() - 1) * size;
                    scroller.fling(0, Math.round(offset * size), 0, (int) -velocity, 0, 0, min, max);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    private float clamp(float value) {
        return cyclic ? value : Math.max(0, Math.min(data.size() - 1, value));
    }

    /**
     * Moves to the nearest whole item; the selection is reported once it is there.
     */
    private void settle() {
        int size = getItemSize();
        int current = Math.round(offset * size);
        int target = Math.round(offset) * size;
        if (current == target) {
            offset = Math.round(offset);
            invalidate();
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(this, getSelectedPosition());
            }
        } else {
            scroller.startScroll(0, current, 0, target - current, 200);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset() || getItemSize() == 0) {
            return;
        }
        offset = scroller.getCurrY() / (float) getItemSize();
        if (scroller.isFinished()) {
            settle();
        } else {
            invalidate();
        }
    }

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }
}

/*
 * Drives drag-to-reorder on a RecyclerView and styles the dragged row. Swiping is switched off in
 * getMovementFlags. Grid layouts allow dragging in four directions and other layouts only up and
 * down. Each move is forwarded by adapter position to a DragSwipeListener, whose return value
 * decides whether the move is accepted. onSelectedChanged lifts the held row with a press
 * background, 5dp elevation and hidden divider lines, and clearView undoes this. An optional
 * DragStateListener is told when a drag starts and ends.
 */
package com.calvato.ui.memorypalace.callback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.calvato.R;
import com.calvato.ui.memorypalace.listener.DragSwipeListener;
import com.calvato.util.ScreenUtil;

public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    Context context;
    /**
     * Defaults to false, so a long press starts no drag until the setter turns it on.
     */
    boolean longPressDragEnabled;
    DragSwipeListener touchListener;
    /**
     * May stay null, in which case drag start and drag end are not reported.
     */
    DragStateListener dragStateListener;

    public void setDragStateListener(DragStateListener dragStateListener) {
        this.dragStateListener = dragStateListener;
    }

    public MyItemTouchHelperCallback(Context context, DragSwipeListener touchListener){
        this.context = context;
        this.touchListener = touchListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Zero swipe flags mean swipes never begin, so onSwiped and the swipe branch of
        // onChildDraw are not reached with these flags.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A false return tells ItemTouchHelper that the move did not happen, so the held row keeps
        // its slot.
        return touchListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        touchListener.onItemSwiped(viewHolder.getAdapterPosition());
    }


    /**
     * Also called with ACTION_STATE_IDLE and a null holder when the drag ends; styling and
     * onDragStart are skipped then.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // The press drawable and the 5dp elevation mark the held row; clearView resets both.
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_my_palace_item_bg_press);
            viewHolder.itemView.setElevation(ScreenUtil.dp2px(context, 5.0F));

            // The divider lines are optional in the item layout, so a missing id yields null and
            // is skipped.
            View topLine = viewHolder.itemView.findViewById(R.id.v_my_palace_top_line);
            View bottomLine = viewHolder.itemView.findViewById(R.id.v_my_palace_last_line);

            if (topLine!= null) {
                topLine.setVisibility(View.GONE);
            }
            if (bottomLine!= null) {
                bottomLine.setVisibility(View.GONE);
            }

        }
        if(dragStateListener!= null && actionState != ItemTouchHelper.ACTION_STATE_IDLE){
            dragStateListener.onDragStart();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The background is set to transparent rather than to whatever the row had before it was
        // lifted.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        viewHolder.itemView.setElevation(0);
        View topLine = viewHolder.itemView.findViewById(R.id.v_my_palace_top_line);
        View bottomLine = viewHolder.itemView.findViewById(R.id.v_my_palace_last_line);
        if (topLine!= null) {
            topLine.setVisibility(View.VISIBLE);
        }
        if (bottomLine!= null) {
            bottomLine.setVisibility(View.VISIBLE);
        }
        // Runs for every cleared row, so onDragEnd can fire even if onDragStart was not reported,
        // for example when the listener was set mid-drag.
        if(dragStateListener!= null){
            dragStateListener.onDragEnd();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity and vertical scale fall linearly with horizontal travel: a dX of half the
            // row width gives 0.5, and a full width gives 0.
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setScaleY(alpha);
        }
    }

    /**
     * Both hooks are empty, so a subclass overrides only the ones it needs.
     */
    public static abstract class DragStateListener{
        protected void onDragStart() {
        }
        protected void onDragEnd() {
        }
    }
}

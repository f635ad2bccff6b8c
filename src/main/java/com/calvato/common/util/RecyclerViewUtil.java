/*
 * Helpers for RecyclerView lists: inflating layouts, building a LoadingFooter in a given state,
 * and detecting when the list has come to rest on its last item. isAtBottom relies on
 * findLastVisiblePosition, which handles linear and staggered-grid layout managers and uses maxOf
 * for the latter.
 */
package com.calvato.common.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvato.widget.LoadingFooter;

public class RecyclerViewUtil {

    /**
     * Assumes at least one element; an empty array throws ArrayIndexOutOfBoundsException at
     * nums[0].
     */
    public static int maxOf(int[] nums) {
        int max = nums[0];
        for (int value : nums) {
            if (value > max)
                max = value;
        }
        return max;
    }

    public static View inflate(Context context, int viewId ) {
        return inflate(context, viewId, null, false);
    }

    public static View inflate(Context context, int viewId, ViewGroup rootView, boolean bool) {

        // Zero or a negative id is never a resource, so it yields null instead of an inflate
        // error.
        if (viewId <= 0)
            return null;

        LayoutInflater inflater = LayoutInflater.from(context);

        return inflater.inflate(viewId, rootView, bool);

    }


    public static View createLoadingFooter(Context ctx, LoadingFooter.LoadingState loadingState) {
        LoadingFooter loadingFooter = new LoadingFooter(ctx);
        loadingFooter.setState(loadingState);
        return loadingFooter;
    }

    public static boolean isAtBottom(RecyclerView recyclerView) {
        int lastVisibleItemPosition = RecyclerViewUtil.findLastVisiblePosition(recyclerView.getLayoutManager());
        int mVisibleCount = recyclerView.getLayoutManager().getChildCount();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        int state = recyclerView.getScrollState();

        // All three conditions must hold: some children are laid out, the last visible position is
        // the final item's index, and no scroll is in progress. With 20 items, position 19 visible
        // while idle gives true; the same view during a fling gives false.
        if (mVisibleCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }

    public static int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int lastVisistablePos = -1;
        // GridLayoutManager extends LinearLayoutManager, so it is handled here too.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisistablePos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Passing null lets the manager allocate one slot per span. Each span reports its own
            // last item, so the largest is the list's last visible position.
            int[] into = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            lastVisistablePos = maxOf(into);
        } else {
            // Any other layout manager reports -1.
            lastVisistablePos = -1;
        }
        return lastVisistablePos;
    }

}

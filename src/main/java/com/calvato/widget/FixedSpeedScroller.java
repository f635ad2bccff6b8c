/*
 * A Scroller in which every scroll lasts the stored duration, 800 ms unless setDuration changes
 * it, whatever duration the caller passes.
 */
package com.calvato.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 以固定时长滚动的 Scroller
 */
public class FixedSpeedScroller extends Scroller {

    //Adjustable speed in ms Duration default (800)
    private int duration = 800;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favor of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }


    /**
     * Applies only to scrolls started after the call.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getScrollDuration() {

        return duration;
    }

}

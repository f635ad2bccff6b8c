package com.calvato.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * This is a NestedScrollView that reports every scroll offset change to one listener.
 */
public class AnchorScrollView extends NestedScrollView {

    public interface ScrollListener {

        /**
         * @param x  new scroll view horizontal ScrollX
         * @param y  new scroll view vertical ScrollY
         * @param ox old scroll view horizontal ScrollX
         * @param oy old scroll view vertical ScrollY
         */
        public void onScrolled(int x, int y, int ox, int oy);
    }

    /**
     * There is only one listener. Setting it directly or through setCallbacks replaces the
     * previous one, and null stops notifications.
     */
    public ScrollListener scrollListener;

    public AnchorScrollView(Context context) {
        super(context);
    }

    public AnchorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallbacks(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The argument order l, t, oldl, oldt matches x, y, ox, oy in the listener.
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }


}

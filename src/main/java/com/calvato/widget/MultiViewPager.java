package com.calvato.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Gallery ViewPager: it does not clip its pages, so neighbouring pages show beside the current
 * one when the pager is narrower than its parent.
 */
public class MultiViewPager extends ViewPager {

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }
}

/*
 * Finds title bars in a view tree and reads or sets child views by id. findTitleBars walks the
 * tree depth-first through collectTitleBars, appending to one list that both share.
 */
package com.calvato.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvato.common.base.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图查找与赋值
 */
public class ViewHelper {

    /**
     * root 下所有的 BaseTitleBar（按布局先后）
     */
    public static List<BaseTitleBar> findTitleBars(View root) {
        List<BaseTitleBar> result = new ArrayList<>();
        collectTitleBars(root, result);
        return result;
    }

    private static void collectTitleBars(View view, List<BaseTitleBar> result) {
        // The children of a title bar are not searched, so a title bar nested inside another is
        // not returned.
        if (view instanceof BaseTitleBar) {
            result.add((BaseTitleBar) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTitleBars(group.getChildAt(i), result);
            }
        }
    }

    /**
     * 视图高度；还没布局时按内容测量
     */
    public static int getViewHeight(View view) {
        // A height of 0 is taken as not yet laid out, so a laid-out view that really is 0 tall is
        // measured instead.
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        // UNSPECIFIED in both directions lets the view report its natural content height without
        // parent limits. It sets the measured size only and does not lay the view out.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    /**
     * The view with this id must exist and be an ImageView, or the cast or the call throws.
     */
    public static void setImageResource(View root, int id, int resId) {
        ((ImageView) root.findViewById(id)).setImageResource(resId);
    }

    public static void setImage(View root, int id, int resId) {
        setImageResource(root, id, resId);
    }

    /**
     * The view with this id must exist and be a TextView, or the cast or the call throws.
     */
    public static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}

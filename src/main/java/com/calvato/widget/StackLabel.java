/*
 * Lays out labels in left-to-right rows that wrap when the next label would overflow the width,
 * with one gap between labels and between rows. onMeasure and onLayout walk the children with the
 * same wrapping rule. A tap first runs the overridable onLabelClick, then the item callback;
 * showSelected both styles a label and sets its selected state.
 */
package com.calvato.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvato.callback.ItemClickCallback;

import java.util.List;

/**
 * Labels laid out in rows that wrap. Tapping a label toggles it selected and reports its index,
 * the label view and its text.
 */
public class StackLabel extends ViewGroup {

    private ItemClickCallback itemClickCallback;
    private int gap;

    public StackLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is fixed in px at construction: 8 dp is 16 px at density 2.
        gap = dp(8);
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * Replaces all labels; none is selected afterwards.
     */
    public void setLabels(List<String> labels) {
        // Old labels are removed first, so a null list simply empties the view.
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            // Copied into finals so each listener reports its own label's index and text.
            final int index = i;
            final String text = labels.get(i);
            final TextView label = new TextView(getContext());
            label.setText(text);
            label.setTextSize(14);
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(12), dp(6), dp(12), dp(6));
            showSelected(label, false);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection changes before the callback, so the callback already sees the new
                    // isSelected state.
                    onLabelClick(index, label);
                    if (itemClickCallback != null) {
                        itemClickCallback.onItemClick(index, label, text);
                    }
                }
            });
            addView(label);
        }
    }

    protected void onLabelClick(int index, TextView label) {
        // The default rule flips only this label and leaves the others alone, so several can be
        // selected at once.
        showSelected(label, !label.isSelected());
    }

    protected void showSelected(TextView label, boolean selected) {
        int green = Color.parseColor("#24C791");
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setStroke(dp(1), selected ? green : Color.parseColor("#DDDDDD"));
        background.setColor(selected ? green : Color.WHITE);
        label.setBackground(background);
        label.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        label.setSelected(selected);
    }

    private int dp(float value) {
        // Rounds to the nearest px: 12 dp at density 1.5 is 18 px, and 1 dp at 0.75 is 1 px rather
        // than 0.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, every label stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test puts a label wider than the row on a row of its own, instead of first
            // starting an empty row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // x - gap drops the gap added after the row's last label.
            widest = Math.max(widest, x - gap);
        }
        // Height is the rows above plus the last row's tallest label; rows of 40 and 36 px with a
        // 16 px gap give 92 plus padding.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps with the same rule as onMeasure, but against the width the view actually received.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}

package com.calvato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvato.callback.ItemClickCallback;

/**
 * Category labels of which exactly one is selected: the tapped one, or the one the list has
 * scrolled to.
 */
public class TextBookStackLabel extends StackLabel {

    public TextBookStackLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickCallback(ItemClickCallback callback) {
        setItemClickCallback(callback);
    }

    public void setTextLabelSelect(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            if (label.isSelected() != (i == index)) {
                showSelected(label, i == index);
            }
        }
    }

    @Override
    protected void onLabelClick(int index, TextView label) {
        setTextLabelSelect(index);
    }
}

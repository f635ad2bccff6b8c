/*
 * Turns a WheelAdapter's items into strings for the StringScrollPicker it extends, and forwards
 * that picker's selection callback to an OnItemSelectedListener. onDraw first lets the picker draw
 * its rows, then adds two thin lines framing the middle one of the five rows.
 */
package com.calvato.ui.WheelView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.calvato.ui.WheelView.adapter.WheelAdapter;
import com.calvato.ui.WheelView.listener.OnItemSelectedListener;
import com.calvato.widget.scrollpick.ScrollPickerView;
import com.calvato.widget.scrollpick.StringScrollPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of five visible rows showing an adapter's items as text, with lines above and below the
 * selected row.
 */
public class WheelView extends StringScrollPicker {

    private Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        visibleItemCount = 5;
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        // A stroke of one density unit is one dp, so the lines look equally thin on every screen;
        // at density 3 it is 3 px.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setAdapter(WheelAdapter adapter) {
        // Copies the items once, so later changes in the adapter are not shown until setAdapter
        // runs again; String.valueOf turns a null item into the text null.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        setData(items);
    }

    public void setCurrentItem(int index) {
        setSelectedPosition(index);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                // The picker's position is passed on unchanged as the index.
                listener.onItemSelected(position);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 5 / 2 is integer division giving 2, so the top line sits below two rows: with an item
        // size of 60 px it is at y 120, and the bottom line at 180.
        float top = (visibleItemCount / 2) * getItemSize();
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + getItemSize(), getWidth(), top + getItemSize(), linePaint);
    }
}

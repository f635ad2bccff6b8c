/*
 * Draws each text of the scroll picker centred in its row. The item at relative place 0 is drawn
 * at 22 sp in dark grey and the others at 16 sp in lighter grey.
 */
package com.calvato.widget.scrollpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.List;

/**
 * Picker of texts: the selected text is drawn larger and darker than the others.
 */
public class StringScrollPicker extends ScrollPickerView<String> {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float selectedTextSize;
    private float textSize;

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint.setTextAlign(Paint.Align.CENTER);
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    }

    @Override
    public void drawItem(Canvas canvas, List<String> data, int position, int nextPosition, float currOffset, float nextOffset) {
        String text = data.get(position);
        // A null entry leaves its row empty.
        if (text == null) {
            return;
        }
        paint.setTextSize(nextPosition == 0 ? selectedTextSize : textSize);
        paint.setColor(nextPosition == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text vertically in its row: ascent is negative, so subtracting the mean of
        // ascent and descent puts the baseline below the row's middle by half the glyph height.
        float baseline = nextOffset + getItemSize() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }
}

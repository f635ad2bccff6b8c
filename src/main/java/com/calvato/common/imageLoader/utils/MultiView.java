package com.calvato.common.imageLoader.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that the image loader shows pictures in.
 */
public class MultiView extends ImageView {

    public MultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

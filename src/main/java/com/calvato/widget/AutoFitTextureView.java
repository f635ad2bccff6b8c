/*
 * A TextureView that keeps a requested width-to-height ratio by shrinking one side to fit within
 * the size the parent offers. setAspectRatio stores the ratio and requests a new layout. A zero in
 * either part turns the ratio off, and the offered size is used unchanged.
 */
package com.calvato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * description: 自动适配比例
 */

public class AutoFitTextureView extends TextureView {
    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private int ratioWidth = 0;
    private int ratioHeight = 0;

    /**
     * Zero is accepted and means no ratio; only negative values throw.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }


    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are read from the specs whatever their mode, so an unspecified spec contributes
        // its raw size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {
            //由上一层决定
            setMeasuredDimension(width, height);
        } else {
            // For example, an offered 1080x1920 with ratio 3:4 gives 1920*3/4 = 1440, which
            // exceeds 1080. Width is then kept and height becomes 1080*4/3 = 1440. Integer
            // division truncates.
            if (width < height * ratioWidth / ratioHeight) {
                //宽是依赖的标准
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                //高度是依赖标准
                setMeasuredDimension(ratioWidth * height / ratioHeight, height);
            }
        }
    }
}

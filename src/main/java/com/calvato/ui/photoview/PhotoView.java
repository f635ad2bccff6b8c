package com.calvato.ui.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed by pinching or double-tapping and panned when zoomed. The photo
 * always starts fitted and centred in the view.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        attacher = new PhotoViewAttacher(this);
    }

    /**
     * The attacher draws through a matrix and fits the photo centred itself (FIT_CENTER), so a
     * scale type set after creation is not passed on.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher == null) {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }
}

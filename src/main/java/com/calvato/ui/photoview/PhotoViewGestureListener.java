/*
 * Turns taps on a zoomable image into PhotoViewAttacher actions. A single tap inside the displayed
 * image goes to the photo tap listener as fractions of the image size. Otherwise the view tap
 * listener gets raw view coordinates. A double tap steps the scale up to medium, then to maximum,
 * then back to minimum, animated around the tap point. Each tap handler returns false when no
 * attacher is set.
 */
package com.calvato.ui.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoViewGestureListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher attacher;

    public PhotoViewGestureListener(PhotoViewAttacher photoViewAttacher) {
        setAttacher(photoViewAttacher);
    }

    public void setAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }



    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if(this.attacher == null)
            return false;
        ImageView imageView = attacher.getImageView();
        if (null != attacher.getOnPhotoTapListener()) {
            final RectF displayRect = attacher.getDisplayRect();
            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();
                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {
                    // Normalizes the tap to 0..1 across the drawn image: with left 100 and width
                    // 200, a tap at x 150 gives 0.25.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();
                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    return true;
                }
            }
        }
        // Reached when the tap missed the image or no photo listener is set; it returns false, so
        // the tap is not reported as consumed.
        if (attacher.getOnViewTapListener() != null) {
            attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if(this.attacher == null)
            return false;
        try {
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();
            // With minimum 1, medium 1.75 and maximum 3, repeated double taps go from 1 to 1.75 to
            // 3 and then back to 1; any scale at or above maximum resets to minimum.
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Ignored; the double tap is still consumed
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the individual events within a double tap unhandled here.
        return false;
    }
}

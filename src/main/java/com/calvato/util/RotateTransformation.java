/*
 * Glide bitmap transformation that returns the loaded image rotated by a fixed number of degrees.
 */
package com.calvato.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 *	 按角度旋转图片
 */
public class RotateTransformation extends BitmapTransformation {

    private float degrees = 0f;

    public RotateTransformation(Context context, float degrees) {
        super(context);
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating with a matrix makes createBitmap size the result to the rotated bounds, so 90
        // degrees swaps width and height. The size comes from the source, not from outWidth and
        // outHeight.
        Bitmap transformed = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(),
                matrix, true);
        return transformed;
    }

    @Override
    public String getId() {
        // The id carries the angle, so Glide caches each angle separately; 90f gives "90.0".
        return "" + degrees;
    }

}

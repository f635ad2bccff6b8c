/*
 * Callback that receives a loaded Bitmap on success and a notice when loading starts.
 */
package com.calvato.common.imageLoader.callback;

import android.graphics.Bitmap;

/**
 * 图片回调
 *
 * */
public interface BitmapCallback {
    void onSuccess(Bitmap bitmap);

    void onStart();
}

/*
 * Contract for an image loader that callers drive through showInto and loadImage, query by URL
 * with isCached, and steer through the pause, resume, cancel, clear and release calls; a
 * placeholder resource, an ImageListener and a per-request SingleConfig are supplied through the
 * setters and applyConfig.
 */
package com.calvato.common.imageLoader.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Priority;
import com.calvato.common.imageLoader.config.SingleConfig;
import com.calvato.common.imageLoader.utils.ImageListener;

/**
 * 图片接口
 *
 * */
public interface ImageLoader {

    void pause();
    void resume();
    void clear();
    void cancel();
    void release();
    void showInto(View view);

    boolean isCached(String url);
    void loadImage(Context context, int duration, Priority priority, boolean isShowPlaceHolder);

    void setPlaceholder(int resID);
    void setImageListener(ImageListener listener);

    void applyConfig(SingleConfig config);
}

/*
 * Static facade over the image loader: the init overloads fill in defaults and hand them to
 * ConfigManager, keeping the context in a static field, and each remaining method forwards to the
 * loader that ConfigManager.getLoader returns. The loader is fetched anew on every call, so no
 * loader reference is held in this class.
 */
package com.calvato.common.imageLoader.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Priority;
import com.calvato.common.imageLoader.config.ConfigManager;
import com.calvato.common.imageLoader.config.SingleConfig;
import com.calvato.common.imageLoader.utils.ImageListener;

/**
 * 图片加载---管理类
 *
 * */
public class ImageLoaderManager {
    /**
     * Set by the most recent init call and shared as a static; it stays null until init runs.
     */
    public static Context context;
    /**
     * Default duration that init(ctx) passes on; the longer overloads take an explicit value
     * instead.
     */
    public static int duration = 250;

    /** 初始化*/
    public static void init(Context ctx) {
        // Each shorter overload delegates to the next, so init(ctx) ends up as init(ctx, 250,
        // Priority.NORMAL, true).
        init(ctx, duration);
    }

    /** 初始化*/
    public static void init(Context ctx, int duration) {
        init(ctx, duration, Priority.NORMAL);
    }

    /** 初始化*/
    public static void init(Context ctx, int duration, Priority priority) {
        init(ctx, duration, priority, true);
    }

    /** 初始化*/
    public static void init(Context ctx, int duration, Priority priority, boolean isShowPlaceHolder) {
        context = ctx;
        ConfigManager.init(ctx, duration, priority, isShowPlaceHolder);
    }

    /**
     * 获取图片加载器
     * @return ImageLoader
     */
    public static ImageLoader getLoader() {
        return ConfigManager.getLoader();
    }

    /**
     * Returns a fresh builder on each call, bound to the given context rather than the static one
     * set by init.
     */
    public static SingleConfig.ConfigBuilder newConfigBuilder(Context context) {
        return new SingleConfig.ConfigBuilder(context);
    }

    public static void setPlaceholder(int resID) {
        getLoader().setPlaceholder(resID);
    }

    public static void resume() {
        getLoader().resume();
    }

    public static void cancel() {
        getLoader().cancel();
    }

    public static void release() {
        getLoader().release();
    }

    public static void pause() {
        getLoader().pause();
    }

    public static void clear() {
        getLoader().clear();
    }

    public static void showInto(View view) {
        getLoader().showInto(view);
    }

    public static void setImageListener(ImageListener listener) {
        getLoader().setImageListener(listener);
    }
}

/*
 * Application subclass that keeps a static reference to itself and sets up the image loader and
 * the audio cover cache in onCreate; getInstance and getAppContext return null until that has run.
 */
package com.calvato.configs;

import android.app.Application;
import android.content.Context;

import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.ui.audioplayer.cache.ImageCache;

/**
 * 应用入口
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls so that code run during them can already reach the
        // instance.
        instance = this;
        // 图片加载器与音频封面缓存在任何界面用到之前准备好
        ImageLoaderManager.init(this);
        ImageCache.getInstance().init(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static App getApp(Context context) {
        // The cast throws ClassCastException if the application context is not an App.
        return (App) context.getApplicationContext();
    }

    public static Context getAppContext() {
        return instance;
    }
}

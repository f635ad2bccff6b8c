/*
 * Describes a single image load: source url, placeholder, corner radius, fade mode, scale mode and
 * target view. ConfigBuilder collects the settings through chained calls. into freezes them into
 * an immutable SingleConfig and passes it straight to ConfigManager's loader. withTarget lets the
 * loader replay the same settings into another view.
 */
package com.calvato.common.imageLoader.config;

import android.content.Context;
import android.view.View;

/**
 * 单次图片加载的配置，由 ConfigBuilder 生成
 */
public class SingleConfig {

    /**
     * Package-private so the loader in ConfigManager can read the fields directly.
     */
    final Context context;
    final String url;
    final int placeholder;
    final int radius;
    final int loadMode;
    final int scaleMode;
    final View target;

    private SingleConfig(ConfigBuilder builder, View target) {
        this.context = builder.context;
        this.url = builder.url;
        this.placeholder = builder.placeholder;
        this.radius = builder.radius;
        this.loadMode = builder.loadMode;
        this.scaleMode = builder.scaleMode;
        this.target = target;
    }

    /**
     * Copies every setting into a new config bound to another view and leaves this one unchanged.
     */
    SingleConfig withTarget(View view) {
        ConfigBuilder builder = new ConfigBuilder(context);
        builder.url = url;
        builder.placeholder = placeholder;
        builder.radius = radius;
        builder.loadMode = loadMode;
        builder.scaleMode = scaleMode;
        return new SingleConfig(builder, view);
    }

    /**
     * Settings left unset stay 0: no own placeholder (the global one applies), no corners, a
     * fade-in, and Glide's default scaling.
     */
    public static class ConfigBuilder {
        private Context context;
        private String url;
        private int placeholder;
        private int radius;
        private int loadMode;
        private int scaleMode;

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ConfigBuilder load(String url) {
            return url(url);
        }

        public ConfigBuilder placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public ConfigBuilder placeHolder(int resId) {
            return placeholder(resId);
        }

        /** 圆角，单位 dp */
        public ConfigBuilder radius(int radius) {
            this.radius = radius;
            return this;
        }

        /** 2：不要渐显动画 */
        public ConfigBuilder loadMode(int loadMode) {
            this.loadMode = loadMode;
            return this;
        }

        /** 1：居中裁剪（centerCrop），2：完整显示（fitCenter） */
        public ConfigBuilder scaleMode(int scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        public void into(View view) {
            // Builds the config and starts the load at once; the builder keeps its values, so it
            // can be reused for another view.
            ConfigManager.getLoader().applyConfig(new SingleConfig(this, view));
        }

        public void showInto(View view) {
            into(view);
        }
    }
}

/*
 * Turns per-load settings from SingleConfig into Glide 3 requests through one static loader. init
 * stores global settings: fade length, priority and whether placeholders show. applyConfig then
 * merges those with each config and starts the load into the target view. The loader remembers the
 * last config so it can reload it into another view or cancel it. The global pause, resume, clear
 * and release calls act on Glide through the application context saved by init.
 */
package com.calvato.common.imageLoader.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.calvato.common.imageLoader.glide.ImageLoader;
import com.calvato.common.imageLoader.utils.ImageListener;

/**
 * 图片加载的全局配置（ImageLoaderManager.init 时设定），加载由 Glide 完成
 */
public class ConfigManager {

    /**
     * One loader for the whole process; init only changes its settings, and SingleConfig.into
     * reaches it through getLoader.
     */
    private static final GlideLoader loader = new GlideLoader();

    public static void init(Context context, int duration, Priority priority, boolean isShowPlaceHolder) {
        loader.loadImage(context, duration, priority, isShowPlaceHolder);
    }

    public static ImageLoader getLoader() {
        return loader;
    }

    private static class GlideLoader implements ImageLoader {
        private Context context;
        /**
         * These defaults apply until init runs: a 250 ms cross-fade, normal priority and
         * placeholders shown.
         */
        private int duration = 250;
        private Priority priority = Priority.NORMAL;
        private boolean showPlaceholder = true;
        private int placeholder;
        private ImageListener listener;
        /**
         * The config applied last, which showInto reuses for another view and cancel clears.
         */
        private SingleConfig last;

        @Override
        public void loadImage(Context context, int duration, Priority priority, boolean isShowPlaceHolder) {
            // The application context outlives any screen. pause, resume, clear and release use
            // it, so they need init to have run first.
            this.context = context.getApplicationContext();
            this.duration = duration;
            this.priority = priority;
            this.showPlaceholder = isShowPlaceHolder;
        }

        @Override
        public void applyConfig(SingleConfig config) {
            last = config;
            DrawableRequestBuilder<String> request = Glide.with(config.context).load(config.url).priority(priority);
            // A placeholder set on the single config wins over the global one from setPlaceholder;
            // 0 on both means no placeholder.
            int holder = config.placeholder != 0 ? config.placeholder : placeholder;
            if (showPlaceholder && holder != 0) {
                request = request.placeholder(holder);
            }
            // scaleMode 1 crops to fill, 2 fits the whole image, and any other value leaves
            // Glide's default scaling.
            if (config.scaleMode == 1) {
                request = request.centerCrop();
            } else if (config.scaleMode == 2) {
                request = request.fitCenter();
            }
            if (config.radius > 0) {
                // radius is given in dp, so it is multiplied by the screen density; 8 dp at
                // density 2 gives 16 px corners.
                RoundedCorners corners = new RoundedCorners(config.context,
                        config.radius * config.context.getResources().getDisplayMetrics().density);
                // With corners set, the scale transformation is passed again together with them,
                // so the image is cropped or fitted first and then rounded.
                if (config.scaleMode == 1) {
                    request = request.bitmapTransform(new CenterCrop(config.context), corners);
                } else if (config.scaleMode == 2) {
                    request = request.bitmapTransform(new FitCenter(config.context), corners);
                } else {
                    request = request.bitmapTransform(corners);
                }
            }
            // loadMode 2 shows the image at once; any other value fades it in over duration ms.
            request = config.loadMode == 2 ? request.dontAnimate() : request.crossFade(duration);
            // The target must be an ImageView, as the cast requires.
            request.into((ImageView) config.target);
        }

        @Override
        public void showInto(View view) {
            // Does nothing until a first applyConfig has run.
            if (last != null) {
                applyConfig(last.withTarget(view));
            }
        }

        @Override
        public boolean isCached(String url) {
            // Glide 3 不提供按地址查询缓存
            return false;
        }

        @Override
        public void setPlaceholder(int resID) {
            placeholder = resID;
        }

        @Override
        public void setImageListener(ImageListener listener) {
            this.listener = listener;
        }

        @Override
        public void pause() {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resume() {
            Glide.with(context).resumeRequests();
        }

        @Override
        public void clear() {
            Glide.get(context).clearMemory();
        }

        @Override
        public void cancel() {
            if (last != null) {
                Glide.clear(last.target);
            }
        }

        @Override
        public void release() {
            Glide.with(context).onDestroy();
        }
    }

    /** 圆角（像素） */
    private static class RoundedCorners extends BitmapTransformation {
        private final float radius;

        RoundedCorners(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the input's size, not outWidth and outHeight. The whole bitmap is
            // painted through a clamped shader into a rounded rectangle, so the pixels cut off at
            // the corners stay transparent.
            Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide 3 keys cached results by this id, so images with different radii are cached
            // separately.
            return "RoundedCorners" + radius;
        }
    }
}

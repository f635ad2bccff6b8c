/*
 * Keeps one shared set of cover bitmaps for the audio player, in three variants (plain, round,
 * blurred), each in its own LRU cache keyed by the track's radio id. Callers get the single
 * instance, call init once with a context, then ask for a variant. A request checks that variant's
 * cache, decodes the cover file on a miss, shapes it for the variant, and falls back to a cached
 * app-icon placeholder when there is no key or the file can't be decoded. The round variant
 * depends on roundSize, so changing it clears the round cache.
 */
package com.calvato.ui.audioplayer.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.calvato.R;
import com.calvato.common.imageLoader.utils.Base64Utils;
import com.calvato.configs.App;
import com.calvato.ui.audioplayer.model.Music;
import com.calvato.util.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 封面图片缓存类
 *
 */
public class ImageCache {

    private static final String NULL_KEY = "null";

    /**
     * Assigned only in init, so every getter needs init to have run first or this map is null.
     */
    private Map<BitmapType, LruCache<String, Bitmap>> caches;

    /**
     * Starts at half the screen width, read when the single instance is created, so the app
     * context must already be available then.
     */
    private int roundSize = ScreenUtil.getScreenWidth(App.getAppContext()) / 2;

    private Context context;

    public static final int DEFAULT_SIZE = 500;

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // maxMemory is in bytes, so this is one eighth of the heap in kilobytes, matching sizeOf
        // below; a 256 MB heap gives 262144 / 8 = 32768 KB.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        LruCache<String, Bitmap> thumbCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmapSize(key, bitmap);
            }

            /**
             * Get the size of a bitmap.
             * @return size in kilobytes
             */
            @SuppressLint("NewApi")
            protected int bitmapSize(String key, Bitmap value) {
                // getAllocationByteCount also counts reused memory larger than the pixels, so on
                // KitKat and later it reports what the bitmap really holds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return value.getAllocationByteCount() / 1024;
                }
                else {
                    return value.getByteCount() / 1024;
                }
            }
        };
        // These two use the default size of one per entry, so each holds at most 10 bitmaps
        // whatever their size.
        LruCache<String, Bitmap> roundCache = new LruCache<String, Bitmap>(10);
        LruCache<String, Bitmap> blurCache = new LruCache<String, Bitmap>(10);
        caches = new HashMap<BitmapType, LruCache<String, Bitmap>>(3);
        caches.put(BitmapType.THUMB, thumbCache);
        caches.put(BitmapType.ROUND, roundCache);
        caches.put(BitmapType.BLUR, blurCache);
    }

    public void setRoundSize(int newRoundSize) {
        // Cached round bitmaps were scaled to the old size, so they are dropped only when the size
        // really changes; setting 540 twice keeps them, 540 then 600 clears them.
        if (roundSize != newRoundSize) {
            this.roundSize = newRoundSize;
            caches.get(BitmapType.ROUND).evictAll();
        }
    }

    public Bitmap getThumb(Music music) {
        return loadBitmap(music, BitmapType.THUMB);
    }

    public Bitmap getRound(Music music) {
        return loadBitmap(music, BitmapType.ROUND);
    }

    public Bitmap getBlur(Music music) {
        return loadBitmap(music, BitmapType.BLUR);
    }

    /**
     * A null track or an empty radio id both give an empty key and take the placeholder branch.
     */
    private Bitmap loadBitmap(Music music, BitmapType type) {
        String key = getKey(music);
        LruCache<String, Bitmap> cache = caches.get(type);
        if (TextUtils.isEmpty(key)) {
            // The placeholder is stored once per variant under its own key, so it is decoded only
            // on the first miss.
            Bitmap result = cache.get(NULL_KEY);
            if (result != null) {
                return result;
            }
            else {
                result = loadPlaceholder(type);
                cache.put(NULL_KEY, result);
                return result;
            }
        } else {
            Bitmap bitmap = cache.get(key);
            if (bitmap != null) {
                return bitmap;
            }
            Bitmap loadedBitmap = loadCover(music, type);
            if (loadedBitmap != null) {
                cache.put(key, loadedBitmap);
                return loadedBitmap;
            }
            // A cover that can't be decoded is not cached; passing null makes the key empty, so
            // this call ends after one level with the placeholder.
            return loadBitmap(null, type);
        }
    }

    private String getKey(Music music) {
        if (music == null) {
            return null;
        }
        return music.getRadioId();
    }

    /**
     * Load placeholder bitmap; the round variant is scaled to the round size.
     * @param type
     * @return
     */
    private Bitmap loadPlaceholder(BitmapType type) {
        Bitmap bitmap = null;
        switch (type) {
            case THUMB:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_audio_play_icon);
                break;
            case ROUND:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_audio_play_icon);
                // The round placeholder is only scaled, not made circular like a round cover.
                bitmap = Base64Utils.scaleBitmap(bitmap, roundSize, roundSize);
                break;
            case BLUR:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_audio_play_icon);
                break;
        }
        return bitmap;
    }

    /**
     * Load cover as bitmap for different usages (thumb, round, blur).
     * @param music
     * @param type
     * @return
     */
    private Bitmap loadCover(Music music, BitmapType type) {
        // Thumb and blur use the decoded file as it is; only the round case scales it to roundSize
        // square and then makes it round.
        Bitmap bitmap = loadFile(music.getCoverPath());
        switch (type) {
            case THUMB:
                break;
            case ROUND:
                Bitmap unroundBitmap = Base64Utils.scaleBitmap(bitmap, roundSize, roundSize);
                bitmap = Base64Utils.toRoundBitmap(unroundBitmap);
                break;
            case BLUR:
                break;
        }
        return bitmap;
    }
    private Bitmap createEmptyBitmap(long size) {
        return Bitmap.createBitmap(0, 0, null);
    }
    private Bitmap loadFile(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, halving each cover's
        // memory; decodeFile returns null when the file can't be decoded, which loadBitmap turns
        // into the placeholder.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(file, options);
    }

    private enum BitmapType {
        THUMB,
        ROUND,
        BLUR
    }

    /**
     * The holder class is loaded on the first getInstance call, and class initialization runs
     * once, so the single instance is created lazily without locking.
     */
    private static class InstanceHolder {

        private static ImageCache instance = new ImageCache();

    }

}

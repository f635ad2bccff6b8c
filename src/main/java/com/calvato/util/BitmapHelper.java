/*
 * Captures bitmaps from an activity window, from a single view or from every item of a
 * RecyclerView, and writes bitmaps as PNG files into a com.calvato/Screenshoots folder on external
 * storage. Each public capture or save method first sets the static imagePath. getImagePath
 * returns that path and insertImage reads it, so the path set last by any instance is the one
 * used. Saving goes through saveBitmapToFile, which reports to the BitmapCallback passed at
 * construction. After a successful write it also inserts the image into the media store and
 * broadcasts a media scan. captureRecyclerView is static and needs neither the context nor the
 * callback.
 */
package com.calvato.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.View;

import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.common.imageLoader.callback.BitmapCallback;
import com.calvato.common.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {
    /**
     * Used for the content resolver in insertImage and for sending the media scan broadcast.
     */
    private Context context;
    /**
     * Receives onSuccess with the bitmap after a completed save, and onStart otherwise.
     */
    private BitmapCallback callback;

    public BitmapHelper(Context context, BitmapCallback bitmapCallback) {
        this.context = context;
        this.callback = bitmapCallback;
    }

    /**
     * 获取 Activity
     *
     * @param activity activity
     * @return 去掉状态栏的bitmap
     */
    private Bitmap captureActivity(Activity activity) {
        View cacheView = activity.getWindow().getDecorView();
        cacheView.setDrawingCacheEnabled(true);
        // The drawing cache must be built before getDrawingCache is read on the next step; it is
        // destroyed again before returning.
        cacheView.buildDrawingCache();

        // 获取Activity视图
        Bitmap cacheBitmap = cacheView.getDrawingCache();

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height, and the crop
        // below starts at that row.
        int statusBarHeight = rect.top;
        LogUtil.logInfo("TAG", statusBarHeight + "");

        // 获取屏幕宽和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The crop uses this display size, not the cache bitmap's size. With a 1080x1920 display
        // and a top of 63, the result is 1080x1857 taken from row 63 down, and createBitmap throws
        // if the cache is smaller than that region.
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        // 去掉状态栏
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, statusBarHeight, width, height - statusBarHeight);

        // 销毁缓存信息
        cacheView.destroyDrawingCache();
        return bitmap;
    }

    private Bitmap captureView(View cacheView) {
        // 开启缓存
        cacheView.setDrawingCacheEnabled(true);
        cacheView.buildDrawingCache();

        // 获取View视图
        Bitmap bitmap = Bitmap.createBitmap(cacheView.getDrawingCache());

        // 销毁缓存信息
        cacheView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG to filePath, creating missing parent folders. It then tells the
     * callback the outcome and, only if the write succeeded, inserts the image into the media
     * store and requests a scan. IO failures are caught and printed rather than thrown, so callers
     * learn of failure only through onStart.
     */
    private void saveBitmapToFile(Bitmap bitmap, String filePath) {
        File file = null;
        boolean saved = false;
        try {
            try {
                file = new File(filePath);
                File parentFile = file.getParentFile();
                // Each path built in this class has a folder part, so getParentFile is not null
                // for them.
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                // The boolean result is ignored; the FileOutputStream opened next creates the file
                // or truncates an existing one anyway.
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
                boolean compressed;
                try {
                    // PNG is lossless, so Bitmap.compress ignores the quality value of 90 for this
                    // format.
                    compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                // Set only after the stream has been flushed and closed without an exception, so a
                // failed close leaves saved false.
                saved = compressed;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            // This also runs after a caught exception. Success needs a completed write, a non-null
            // bitmap and the file present on disk; otherwise onStart is called.
            if (saved && bitmap != null && file != null && file.exists()) {
                callback.onSuccess(bitmap);
            } else {
                callback.onStart();
            }
        }

        // A failed write stops here, so nothing is added to the media store and no scan is
        // broadcast.
        if (!saved) {
            return;
        }

        // 插入图库
        insertImage(filePath);

        // 通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));

    }

    /**
     * 插入图库，保存
     *
     * @param fileName 文件名
     */
    public void insertImage(String fileName) {
        try {
            // The String overload of insertImage takes the source path as its second argument and
            // a title as its third. Here the shared static imagePath is the file that gets read,
            // and fileName is passed as the title.
            android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so every instance shares one path. Each of the three public capture and save methods
     * overwrites it before any work is done.
     */
    static String imagePath;

    /**
     * 获取截图路径
     *
     * @return 图片路径
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * 截屏
     *
     * @param activity activity
     */
    public void captureScreenshot(Activity activity) {
        // Always the same file name, so each screenshot replaces the previous teacher_pic.png.
        imagePath = Environment.getExternalStorageDirectory().getPath() +
                File.separator +
                "com.calvato" + File.separator +
                "Screenshoots" + File.separator + "teacher_pic.png";
        saveBitmapToFile(captureActivity(activity), imagePath);
    }

    /**
     * 截取View
     *
     * @param view 截图控件
     * @return Bitmap
     */
    public Bitmap captureViewBitmap(View view) {
        // Only records the path for getImagePath or a later save; this method writes nothing to
        // disk.
        imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator +
                "com.calvato" + File.separator +
                "Screenshoots" + File.separator + "code_share_pic.png";
        return captureView(view);
    }

    /**
     * 保存Bitmap
     *
     * @param bitmap Bitmap
     * @param name   图片名称
     */
    public void saveBitmap(Bitmap bitmap, String name) {
        // The caller-supplied name is appended as is, so it needs its own extension and must not
        // contain a separator unless a subfolder is intended.
        imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator +
                "com.calvato" + File.separator +
                "Screenshoots" + File.separator + name;
        saveBitmapToFile(bitmap, imagePath);
    }

    /**
     * Renders every adapter item off-screen and stacks the items top to bottom. Returns null when
     * the RecyclerView has no adapter or nothing to draw.
     */
    public static Bitmap captureRecyclerView(RecyclerView scrollView) {
        // Works in two passes: first it inflates, binds, measures and lays out each item and
        // caches its drawing, then it draws the cached bitmaps in order onto one bitmap. The
        // output width is the RecyclerView's measured width.
        Bitmap bitmap = null;
        RecyclerView.Adapter adapter = scrollView.getAdapter();
        if (null != adapter) {
            int size = adapter.getItemCount();
            Paint paint = new Paint();
            int iHeight = 0;
            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                // The adapter's view holders must be BaseViewHolder instances, or this cast throws
                // ClassCastException.
                BaseViewHolder holder = (BaseViewHolder) adapter.createViewHolder(scrollView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // 制作View
                // 未进行Layout的Item绘制不出来具体数据
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(scrollView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Exact width and unbounded height let each item take its natural height before it
                // is laid out at the origin.
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());

                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                // An item without a drawing cache adds no height and is skipped in the drawing
                // pass.
                if (drawingCache != null) {
                    bitmapCache.put(String.valueOf(i), drawingCache);
                    // With no items iHeight stays 0, and null is returned below instead of
                    // creating a bitmap with zero height.
                    iHeight += drawingCache.getHeight();
                }
            }
            if (iHeight == 0) {
                return null;
            }
            // 创建对应大小的Bitmap
            bitmap = Bitmap.createBitmap(scrollView.getMeasuredWidth(), iHeight, Bitmap.Config.ARGB_8888);
            // The new bitmap starts transparent, so only a plain color background is painted under
            // the items. Other drawable types are ignored.
            Canvas canvas = new Canvas(bitmap);
            Drawable lDrawable = scrollView.getBackground();
            if (lDrawable instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lDrawable;
                int lColor = lColorDrawable.getColor();
                canvas.drawColor(lColor);
            }

            // Reused as the running top offset, so each item is drawn directly below the one
            // before it.
            iHeight = 0;
            for (int i = 0; i < size; i++) {
                Bitmap drawingCache = bitmapCache.get(String.valueOf(i));
                if (drawingCache == null) {
                    continue;
                }
                canvas.drawBitmap(drawingCache, 0f, iHeight, paint);
                iHeight += drawingCache.getHeight();
                // Each cached item bitmap is recycled as soon as it has been drawn onto the
                // combined bitmap.
                drawingCache.recycle();
            }

        }
        return bitmap;
    }
}

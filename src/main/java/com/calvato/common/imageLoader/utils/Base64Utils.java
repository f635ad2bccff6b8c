/*
 * Static helpers that turn a file's bytes or a bitmap into single-line Base64 text, scale a
 * bitmap, and cut a circular bitmap from the centre of a picture. They share no state, and each
 * call builds its own result.
 */
package com.calvato.common.imageLoader.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片与 Base64 文本互转、缩放、裁圆
 */
public class Base64Utils {

    /**
     * 文件内容的 Base64 文本（不换行）；读不到文件时为 null
     */
    public static String encodeFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads 8 KB at a time until end of file and collects all the bytes in memory before
            // encoding.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP gives one line with no newlines.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A missing file also ends here, since FileNotFoundException is an IOException.
            e.printStackTrace();
            return null;
        } finally {
            // in is still null when opening failed, so closing is skipped then.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String encodeFile(String path) {
        return encodeFile(new File(path));
    }

    public static String encode(String path) {
        return encodeFile(new File(path));
    }

    public static String fileToBase64(File file) {
        return encodeFile(file);
    }

    /**
     * 位图按 JPEG 压缩后的 Base64 文本
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps most of the detail but drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // filter true smooths the pixels when scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 取位图中间的正方形裁成圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the image so its centre square lands at the origin. A 200×100 bitmap gives size
        // 100 and a shift of -50, 0, which keeps columns 50 to 150.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Draws a circle of radius size/2 in the middle of the square; pixels outside it stay
        // transparent.
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}

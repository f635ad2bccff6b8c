/*
 * Writes a bitmap to a file path as JPEG at the given quality, from 0 to 100, and prints any IO
 * failure instead of throwing it.
 */
package com.calvato.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图存成 JPEG 文件
 */
public class ImageSaver {

    public static void saveBitmap(Context context, Bitmap bitmap, String path, int quality) {
        try {
            // Opening the stream replaces any file already at path.
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

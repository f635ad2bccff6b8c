/*
 * Reads an image Uri as a file path or as a decoded bitmap, using the context's ContentResolver
 * for every case except file Uris, which need no query.
 */
package com.calvato.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片 Uri 的读取
 */
public class ImageUtils2 {

    /**
     * Uri 对应的文件路径：file:// 取其路径，content:// 从媒体库查出；查不到时为 null
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than file is queried for the media DATA column.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A provider without that column gives -1, and an empty cursor fails moveToFirst, so
            // both cases return null; only the first row is read.
            return column != -1 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            cursor.close();
        }
    }

    public static Bitmap loadBitmapFromUri(Context context, Uri uri) throws IOException {
        // openInputStream throws FileNotFoundException, an IOException, when the Uri cannot be
        // opened.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            // decodeStream returns null when the data is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }
}

/*
 * Starts camera, gallery and crop intents from an activity. The camera and crop steps write to new
 * JPEG files in the app's external Pictures folder, which are handed out through a FileProvider
 * URI. The static fields hold the last photo URI and crop file, and each new call replaces them.
 */
package com.calvato.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照（请求码 1）、相册选图（请求码 0）、裁剪（请求码 2）；照片存 photoUri，裁剪结果写进 cropFile
 */
public class AvatarUtils {

    /**
     * Set only by openCamera and null until it runs.
     */
    public static Uri photoUri;
    /**
     * Set only by cropImage and null until it runs.
     */
    public static File cropFile;

    public static void openCamera(Activity activity) {
        photoUri = shareUri(activity, newPictureFile(activity, "photo_"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The grant flags let the camera app write the photo to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 没有相机与存储权限时的选图：相册（无需权限）
     */
    public static void chooseAvatar(Activity activity) {
        openGallery(activity);
    }

    public static void cropImage(Activity activity, Uri uri) {
        cropFile = newPictureFile(activity, "crop_");
        Uri output = shareUri(activity, cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The ClipData carries the output URI, so the read and write grant flags cover it as well
        // as the input data URI.
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 2);
    }

    private static File newPictureFile(Activity activity, String prefix) {
        // The file name is the prefix, then the current time in milliseconds, then .jpg.
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 交给相机、裁剪应用写入的 content:// 地址（清单里的 FileProvider）
     */
    private static Uri shareUri(Activity activity, File file) {
        // The authority must match a provider declared in the manifest, and FileProvider throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".avatorFileProvider", file);
    }
}

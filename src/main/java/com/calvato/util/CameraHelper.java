/*
 * Singleton helpers for the legacy Camera API. They set the preview rotation from the display
 * rotation and the sensor angle, rotate captured bitmaps upright and mirror front-camera ones, and
 * choose a size from a list of supported sizes in two ways. Both size pickers read sizes.get(0)
 * first, so an empty list throws.
 */
package com.calvato.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * 相机方向与尺寸选择
 */
@SuppressWarnings("deprecation")
public class CameraHelper {

    private static final CameraHelper instance = new CameraHelper();

    private CameraHelper() {
    }

    public static CameraHelper getInstance() {
        return instance;
    }

    /**
     * 预览画面随屏幕方向旋转
     */
    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        camera.setDisplayOrientation(displayOrientation(activity, cameraId));
    }

    /**
     * 照片按相机安装角度转正（前置摄像头另做左右翻转）
     */
    public Bitmap correctBitmapOrientation(int cameraId, Bitmap bitmap) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Matrix matrix = new Matrix();
        // The bitmap is rotated by the sensor angle first and then flipped horizontally for the
        // front camera, so the mirror acts on the already rotated image.
        matrix.postRotate(info.orientation);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        // Returns a new bitmap with filtering turned on, and the input bitmap is not recycled
        // here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 宽度（横放时的长边）不超过屏幕高度的最大尺寸，通常即第二大的尺寸；都超过时取最小的
     */
    public Camera.Size getSecondLargestSize(List<Camera.Size> sizes, int screenHeight) {
        Camera.Size best = null;
        // Example: with widths 1920, 1280 and 640 and a screenHeight of 1280, the result is 1280.
        // With a screenHeight of 600 no width fits, so 640, the smallest, is returned.
        Camera.Size smallest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width <= screenHeight && (best == null || size.width > best.width)) {
                best = size;
            }
            if (size.width < smallest.width) {
                smallest = size;
            }
        }
        return best != null ? best : smallest;
    }

    /**
     * 高度与 height 最接近的尺寸，同样接近时取较大的
     */
    public Camera.Size pickSizeByHeight(List<Camera.Size> sizes, int height) {
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.height - height);
            int bestDiff = Math.abs(best.height - height);
            // Example: for a target height of 900, both 1280x720 and 1920x1080 are 180 away. The
            // tie goes to the wider size, 1920x1080.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
            }
        }
        return best;
    }

    private int displayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        // Converts the Surface rotation constant into degrees, and ROTATION_0 or any other value
        // leaves 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera with sensor angle 270 and display rotation 0 gives
            // (270+0)%360 = 270, then 360-270 = 90, because the mirrored preview needs the
            // opposite turn.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Example: a back camera with sensor angle 90 and display rotation 90 gives
        // (90-90+360)%360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }
}

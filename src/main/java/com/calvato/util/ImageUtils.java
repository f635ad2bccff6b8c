/*
 * Blurs a bitmap in plain Java by copying the downscaled pixels into an int array, averaging each
 * ARGB channel over a square window around every pixel, and writing the averages into a new
 * ARGB_8888 bitmap.
 */
package com.calvato.util;

import android.graphics.Bitmap;

/**
 * 图片模糊
 */
public class ImageUtils {

    /**
     * 先缩小到 1/8 再做半径为 radius 像素的均值模糊，返回小图（显示时放大，更模糊）
     */
    public static Bitmap scaleDownAndBlur(Bitmap source, int radius) {
        // Taking the max with 1 stops a side shorter than 8 px from giving a zero-size bitmap, so
        // a width of 5 gives 1.
        int width = Math.max(1, source.getWidth() / 8);
        int height = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        // Neighbours outside the image are clamped to the nearest edge pixel, so
                        // every window sums (2*radius+1)^2 samples, such as 9 for radius 1, and
                        // radius 0 leaves each pixel unchanged.
                        int px = Math.min(width - 1, Math.max(0, x + dx));
                        int py = Math.min(height - 1, Math.max(0, y + dy));
                        int c = pixels[py * width + px];
                        // The unsigned shift keeps alpha in 0 to 255 even though the top bit is
                        // the int's sign bit.
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        count++;
                    }
                }
                // Each channel average rounds down through integer division and is packed back in
                // ARGB order.
                blurred[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(blurred, 0, width, 0, 0, width, height);
        return result;
    }
}

/*
 * Renders text into a square QR code bitmap with the ZXing QRCodeWriter, with optional colours, an
 * image whose pixels fill the dark modules, and a centred logo. The four public create methods all
 * call encodeQrCode with UTF-8 and a zero margin. encodeQrCode builds the hint table, encodes to a
 * BitMatrix, paints each cell into a pixel array and, when a logo is given, passes the result to
 * overlayBitmap to draw the logo over the centre. Empty content, a non-positive size or a
 * WriterException gives null instead of a bitmap.
 */
package com.calvato.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 二维码生成工具
 */

public class QrCodeUtils {

    /**
     * 生成二维码
     *
     * @param content 二维码内容
     * @param size    二维码尺寸
     * @return 二维码图片
     */
    @Nullable
    public static Bitmap createQrCode(@Nullable String content, int size) {
        // Plain black-on-white code at error correction level L, with no fill image and no logo.
        return encodeQrCode(content, size, "UTF-8", "", 0, Color.BLACK, Color.WHITE, null, null, 0f);
    }

    /**
     * 生成彩色二维码
     *
     * @param content         二维码内容
     * @param size            二维码尺寸
     * @param foregroundColor 前景色
     * @param backgroundColor 背景色
     * @return 二维码图片
     */
    @Nullable
    public static Bitmap createColoredQrCode(@Nullable String content, int size, @ColorInt int foregroundColor,
                                             @ColorInt int backgroundColor) {
        return encodeQrCode(content, size, "UTF-8", "", 0, foregroundColor, backgroundColor, null, null, 0f);
    }

    /**
     * 生成带Logo的二维码
     *
     * @param content 二维码内容
     * @param size    二维码尺寸
     * @param logo    Logo
     * @param radio   logo对二维码的占比，取值范围为 [0f,1f]
     * @return 二维码图片
     */
    @Nullable
    public static Bitmap createQrCodeWithLogo(String content, int size, @Nullable Bitmap logo, float radio) {
        // A non-null logo switches error correction to level H and draws the logo over the centre;
        // with a null logo the result is the same as createQrCode.
        return encodeQrCode(content, size, "UTF-8", "", 0, Color.BLACK, Color.WHITE, null, logo, radio);
    }

    /**
     * 生成以图片填充前景的二维码
     *
     * @param content 二维码内容
     * @param size    二维码尺寸
     * @param image   前景填充图片
     * @return 二维码图片
     */
    @Nullable
    public static Bitmap createQrCodeWithCenterImage(String content, int size, Bitmap image) {
        // The image is stretched to size by size, and each dark module takes the image pixel at
        // the same position, so light areas of the image can weaken contrast.
        return encodeQrCode(content, size, "UTF-8", "", 0, Color.BLACK, Color.WHITE, image, null, 0f);
    }

    /**
     * 生成二维码图片
     *
     * @param content         二维码内容
     * @param size            二维码尺寸
     * @param charset         字符集
     * @param margin          二维码边缘空白
     * @param foregroundColor 前景色
     * @param backgroundColor 背景色
     * @return 二维码图片
     */
    @Nullable
    public static Bitmap encodeQrCode(@Nullable String content, int size, @Nullable String charset, @Nullable String format,
                                      @Nullable int margin, @ColorInt int foregroundColor, @ColorInt int backgroundColor,
                                      @Nullable Bitmap centerImage, @Nullable Bitmap logo, float radio) {
        // Null or empty content, or a size of zero or less, returns null before any encoding work
        // is done.
        if (TextUtils.isEmpty(content))
            return null;
        if (size <= 0)
            return null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // A null or empty charset adds no CHARACTER_SET hint, so the encoder uses its own
            // default.
            if (!TextUtils.isEmpty(charset))
                hints.put(EncodeHintType.CHARACTER_SET, charset);
            // Level L recovers only about 7% of damaged data, so a logo overlay uses level H,
            // which recovers about 30%.
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.L);
            // MARGIN is the quiet zone counted in modules, not pixels; the wrappers pass 0 so the
            // code fills as much of the square as the encoder allows.
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, size, size, hints);

            Bitmap logoBitmap = null;
            // Scaling the fill image to exactly size by size lets each pixel (j, i) be read at the
            // same coordinates as the matrix cell.
            if (centerImage != null)
                logoBitmap = Bitmap.createScaledBitmap(centerImage, size, size, false);
            // The pixels are row-major: row i, column j sits at i * size + j, so with size 200 the
            // cell in row 1, column 5 is index 205. bitMatrix.get takes x then y, hence get(j, i).
            int[] pixels = new int[size * size];
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    if (bitMatrix.get(j, i)) {
                        if (logoBitmap != null)
                            pixels[i * size + j] = logoBitmap.getPixel(j, i);
                        else
                            pixels[i * size + j] = foregroundColor;
                    } else {
                        pixels[i * size + j] = backgroundColor;
                    }
                }
            }
            // RGB_565 has no alpha channel, so the result is opaque and any alpha in the colours
            // or the fill image is dropped.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null)
                return overlayBitmap(bitmap, logo, radio);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加Logo至底部Bitmap的中心
     *
     * @param base  要打印
     * @param icon  打印图片
     * @param radio 打印图片占底部图片的尺寸比例
     */
    @Nullable
    private static Bitmap overlayBitmap(@Nullable Bitmap base, @Nullable Bitmap icon, float radio) {
        // A null base gives null and a null icon returns the base unchanged, so callers can pass
        // an optional logo without checking it first.
        if (base == null)
            return null;
        if (icon == null)
            return base;
        // A ratio outside [0, 1] falls back to 0.2, so the logo covers a fifth of each side. A
        // ratio of exactly 0 is kept and scales the logo to nothing.
        if (radio < 0 || radio > 1)
            radio = 0.2f;
        int width = base.getWidth();
        int height = base.getHeight();
        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();

        // A new bitmap is drawn into, so base stays unmodified.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(base, 0, 0, null);
        // The x and y scales are set separately, so the logo always ends up radio times the base
        // on each side and its aspect ratio is not kept. For example, with a 400 by 400 base, a
        // 100 by 50 icon and radio 0.2, the scales are 0.8 and 1.6 around (200, 200), and the icon
        // drawn at (150, 175) becomes an 80 by 80 square centred on the code.
        canvas.scale(width * radio / iconWidth, height * radio / iconHeight, width / 2, height / 2);
        canvas.drawBitmap(icon, width / 2 - iconWidth / 2, height / 2 - iconHeight / 2, null);
        return bitmap;
    }

    /**
     * Draws iconBitmap over the centre of baseBitmap, scaled uniformly so that its width becomes
     * one fifth of the base width.
     */
    private static Bitmap overlayScaledBitmap(Bitmap baseBitmap, Bitmap iconBitmap) {
        if (baseBitmap == null)
            return null;
        if (iconBitmap == null)
            return baseBitmap;
        int bitWidth = baseBitmap.getWidth();
        int bitHeight = baseBitmap.getHeight();
        int logoWidth = iconBitmap.getWidth();
        int logoHeight = iconBitmap.getHeight();
        // A zero-sized base gives null, while a zero-sized logo returns the base unchanged, which
        // also keeps scaleFactor from dividing by zero.
        if (bitWidth == 0 || bitHeight == 0)
            return null;
        if (logoWidth == 0 || logoHeight == 0)
            return baseBitmap;

        // For example, a 500 pixel wide base with a 200 pixel wide logo gives 500 / 5 / 200 = 0.5,
        // so the logo is drawn 100 pixels wide, keeping its proportions.
        float scaleFactor = bitWidth * 1f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.RGB_565);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(baseBitmap, 0, 0, null);
            canvas.scale(scaleFactor, scaleFactor, bitWidth / 2, bitHeight / 2);
            canvas.drawBitmap(iconBitmap, (bitWidth - logoWidth) / 2, (bitHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return null;
    }
}

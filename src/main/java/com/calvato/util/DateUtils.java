/*
 * Static helpers that turn millisecond counts into display strings or whole minutes.
 */
package com.calvato.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    /**
     * 毫秒数写成“分:秒”，如 83000 → "01:23"
     */
    public static String formatDuration(long millis) {
        // Integer division drops leftover milliseconds, and minutes are not capped at 59, so
        // 3723000 ms gives 3723 s and "62:03".
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 时间戳写成 "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatFullDateMillis(long millis) {
        // A new formatter is built on each call and uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 毫秒数折合的整分钟数
     */
    public static long getRemainingMinutes(long millis) {
        // Rounds down, so 119999 ms gives 1.
        return millis / 60000;
    }
}

/*
 * A thin gate in front of android.util.Log: each log method returns without logging unless the
 * static enabled flag is true, and it also skips null or empty text. The one-argument forms log
 * under the fixed tag "com.calvato"; the two-argument forms use the caller's tag.
 */
package com.calvato.common.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    /**
     * Starts false, and each log method checks it before writing anything.
     */
    private static boolean enabled;

    public static final int BUFFER_SIZE = 4 * 1024;
    private static final String LOG_TAG = "com.calvato";

    private LogUtil() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static boolean isEmpty(final String str) {
        return TextUtils.isEmpty(str);
    }

    public static void logInfo(final String text) {
        if (!enabled || isEmpty(text)) {
            return;
        }

        Log.i(LOG_TAG, text);
    }

    public static void logDebug(final String text) {
        if (!enabled || isEmpty(text)) {
            return;
        }

        Log.d(LOG_TAG, text);

    }

    public static void logError(final String text) {
        if (!enabled || isEmpty(text)) {
            return;
        }

        Log.e(LOG_TAG, text);

    }

    public static void logVerbose(final String text) {
        if (!enabled || isEmpty(text)) {
            return;
        }

        Log.v(LOG_TAG, text);

    }

    public static void logInfo(final String tag, final String text) {
        if (!enabled || isEmpty(text)) {
            return;
        }

        Log.i(tag, text);

    }

    public static void logDebug(final String tag, final String text) {
        if (!enabled || isEmpty(text)) {
            return;
        }

        Log.d(tag, text);

    }

    public static void logError(final String tag, final String text) {
        if (!enabled || isEmpty(text)) {
            return;
        }

        Log.e(tag, text);

    }

    public static void logVerbose(final String tag, final String text) {
        if (!enabled || isEmpty(text)) {
            return;
        }

        Log.v(tag, text);

    }

}

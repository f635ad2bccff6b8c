/*
 * Shows a standard Android Toast. Every overload ends in the three-argument show, and each
 * two-argument form passes Toast.LENGTH_SHORT.
 */
package com.calvato.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 系统 Toast 提示；show、showToast、showMessage、showShort 是同一件事
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text, int duration) {
        // Each call makes a new Toast, so rapid calls queue several toasts instead of replacing
        // one. Toast.makeText needs a thread with a Looper, which is usually the main thread.
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }
}

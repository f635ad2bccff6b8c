/*
 * Builds a short Toast, centred on screen, from an inflated layout with the text placed in
 * tv_toast. Nothing appears until show() is called, and one instance can be shown again with the
 * same text.
 */
package com.calvato.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvato.R;

/**
 * 屏幕中间的 Toast，用布局 layoutRes 显示文字（布局里放文字的 TextView 的 id 为 tv_toast）
 */
public class CenterToast {

    private final Toast toast;

    public CenterToast(Context context, int layoutRes, String text) {
        // Inflating with a null root drops the layout params of the layout's root view.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        ((TextView) view.findViewById(R.id.tv_toast)).setText(text);
        // The Toast is created on the application context, while the view was inflated with the
        // context that was passed in.
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show() {
        toast.show();
    }
}

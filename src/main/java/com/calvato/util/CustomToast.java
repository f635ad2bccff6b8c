/*
 * Keeps one Android Toast in a shared singleton so a caller can chain making, placing and showing
 * it. Call makeText or make first, since each replaces the held toast. setGravity and show act on
 * whichever toast was made last, so two callers that interleave their calls show the later toast.
 */
package com.calvato.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvato.R;

/**
 * 可设位置、可用自定义布局的 Toast：getInstance().makeText(...).setGravity(...).show()
 */
public class CustomToast {

    /**
     * Created once at class load, so every getInstance call returns this object and its single
     * toast field.
     */
    private static final CustomToast instance = new CustomToast();

    private Toast toast;

    private CustomToast() {
    }

    public static CustomToast getInstance() {
        return instance;
    }

    public CustomToast makeText(Context context, CharSequence text, int duration) {
        toast = Toast.makeText(context, text, duration);
        return this;
    }

    /**
     * 用布局 layoutRes 显示文字（布局里放文字的 TextView 的 id 为 tv_toast）
     */
    public CustomToast make(Context context, int layoutRes, String text, int duration) {
        // With no parent given, the layout root's own layout attributes are not applied, and the
        // inflated tree becomes the toast's whole content.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        ((TextView) view.findViewById(R.id.tv_toast)).setText(text);
        // The toast itself takes the application context, while inflation above uses the caller's
        // context.
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        return this;
    }

    public CustomToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show() {
        toast.show();
    }
}

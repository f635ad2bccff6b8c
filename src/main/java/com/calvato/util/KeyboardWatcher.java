/*
 * Infers from each global layout pass whether the soft keyboard is open, by comparing the window's
 * visible frame with the root view's height. Every layout runs check, but the listener hears only
 * changes of state. Repeated layouts while the keyboard stays open therefore send one call.
 */
package com.calvato.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出与收起：窗口可见区域比根视图矮出屏幕高度的 1/4 以上即认为键盘弹出
 */
public class KeyboardWatcher {

    private final View decorView;
    private KeyboardListener listener;
    /**
     * Holds the last reported state and starts false, so a keyboard already open when the watcher
     * is created is reported on the first layout.
     */
    private boolean opened;

    public KeyboardWatcher(View decorView, Activity activity) {
        this.decorView = decorView;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check();
            }
        });
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    private void check() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = decorView.getRootView().getHeight();
        // The covered height is the root height minus the visible bottom, so root 2000 and bottom
        // 1200 give 800, which exceeds 2000/4 = 500 and counts as open.
        int keyboardHeight = rootHeight - visible.bottom;
        boolean open = keyboardHeight > rootHeight / 4;
        // With no listener the state is not stored, so once a listener is set the current state is
        // reported on the next layout.
        if (open == opened || listener == null) {
            return;
        }
        opened = open;
        if (open) {
            listener.onKeyboardOpened(keyboardHeight);
        } else {
            listener.onKeyboardClosed();
        }
    }

    public interface KeyboardListener {
        void onKeyboardOpened(int height);

        void onKeyboardClosed();
    }
}

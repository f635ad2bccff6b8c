/*
 * Connects CodePracticeSelectActivity to its layout by filling the activity's seekBar and number
 * fields from views found by id. Clicks on the test button go to clickEvent, and touches on both
 * the add and less views go to the one touchEvent method, which tells them apart by id. unbind
 * reverses all of this once, and a second call throws.
 */
package com.calvato.ui.course.code;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class CodePracticeSelectActivity_ViewBinding implements Unbinder {
    private CodePracticeSelectActivity target;
    private View viewTestButton;
    private View viewLessButton;
    private View viewAddButton;

    @UiThread
    public CodePracticeSelectActivity_ViewBinding(CodePracticeSelectActivity target) {
        // Looks views up under the window's decor view, so the activity's content view must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public CodePracticeSelectActivity_ViewBinding(final CodePracticeSelectActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is of
        // another type, so a layout change that drops a view fails here rather than later.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb_letter_code_progress, "field 'seekBar'", SeekBar.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.tv_letter_code_num, "field 'number'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_letter_code_test, "method 'clickEvent'");
        viewTestButton = view;
        // The debouncing listener drops rapid repeat clicks, so one tap starts the practice screen
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_letter_code_less, "method 'touchEvent'");
        viewLessButton = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touched, MotionEvent event) {
                return target.touchEvent(touched, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_letter_code_add, "method 'touchEvent'");
        viewAddButton = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touched, MotionEvent event) {
                return target.touchEvent(touched, event);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CodePracticeSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the check above.
        this.target = null;

        target.seekBar = null;
        target.number = null;

        // Removing the listeners lets the views stop holding the anonymous classes that captured
        // the activity.
        viewTestButton.setOnClickListener(null);
        viewTestButton = null;
        viewLessButton.setOnTouchListener(null);
        viewLessButton = null;
        viewAddButton.setOnTouchListener(null);
        viewAddButton = null;
    }
}

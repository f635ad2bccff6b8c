/*
 * Fills CodeTestAnswerActivity's rvList field with the RecyclerView found by id in the layout,
 * throwing if it is missing or of another type. unbind clears it once, and a second unbind throws
 * because target is already null.
 */
package com.calvato.ui.course.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class CodeTestAnswerActivity_ViewBinding implements Unbinder {
    private CodeTestAnswerActivity target;

    @UiThread
    public CodeTestAnswerActivity_ViewBinding(CodeTestAnswerActivity target) {
        // Looks up under the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CodeTestAnswerActivity_ViewBinding(CodeTestAnswerActivity target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_code_test_answer_grid, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CodeTestAnswerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
    }
}

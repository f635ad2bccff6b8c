/*
 * Fills CodeTestActivity's time label, time bar, key label and card pager fields from the layout
 * by id, and unbind clears them again. Each lookup throws if the view is missing or of a different
 * type. unbind throws on a second call, because it nulls target before clearing the fields.
 */
package com.calvato.ui.course.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class CodeTestActivity_ViewBinding implements Unbinder {
    private CodeTestActivity target;

    @UiThread
    public CodeTestActivity_ViewBinding(CodeTestActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CodeTestActivity_ViewBinding(CodeTestActivity target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_code_test_time, "field 'tvTime'", TextView.class);
        target.pbTime = Utils.findRequiredViewAsType(source, R.id.pb_code_test_time, "field 'pbTime'", ProgressBar.class);
        target.keyWord = Utils.findRequiredViewAsType(source, R.id.tv_code_test_key, "field 'keyWord'", TextView.class);
        target.vpCard = Utils.findRequiredViewAsType(source, R.id.vp_code_test, "field 'vpCard'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CodeTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.pbTime = null;
        target.keyWord = null;
        target.vpCard = null;
    }
}

/*
 * Connects WordListenActivity's annotated fields and its onClick method to the views in its
 * layout. The constructor finds the five fields by id, failing with an exception if any is absent
 * or of the wrong type. It also routes clicks on the back image and the tip text to onClick.
 * unbind nulls those fields, removes both listeners and can run only once per binding.
 */
package com.calvato.ui.funnyword.practise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class WordListenActivity_ViewBinding implements Unbinder {
    private WordListenActivity target;

    private View toolLeftImg;
    private View tvShowTip;

    @UiThread
    public WordListenActivity_ViewBinding(WordListenActivity target) {
        // The window's decor view serves as the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WordListenActivity_ViewBinding(final WordListenActivity target, View source) {
        this.target = target;

        View view;
        target.title_bar_tv = Utils.findRequiredViewAsType(source, R.id.title_bar_tv, "field 'title_bar_tv'", TextView.class);
        target.ll_count = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'll_count'", LinearLayout.class);
        target.tv_current_no = Utils.findRequiredViewAsType(source, R.id.tv_current_no, "field 'tv_current_no'", TextView.class);
        target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
        target.iv_read = Utils.findRequiredViewAsType(source, R.id.iv_read, "field 'iv_read'", ImageView.class);
        // The string names the binding in the error raised if the id is missing.
        view = Utils.findRequiredView(source, R.id.tool_left_img, "method 'onClick'");
        toolLeftImg = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick, on top of
        // the activity's own ClickThrottle check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_show_tip, "method 'onClick'");
        tvShowTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WordListenActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of touching nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar_tv = null;
        target.ll_count = null;
        target.tv_current_no = null;
        target.tv_total = null;
        target.iv_read = null;

        toolLeftImg.setOnClickListener(null);
        toolLeftImg = null;
        tvShowTip.setOnClickListener(null);
        tvShowTip = null;
    }
}

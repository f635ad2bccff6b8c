/*
 * Connects WordSpellActivity's annotated fields and onClick to its layout's views. The constructor
 * looks up five fields by id, failing with an exception if any is missing or of the wrong type.
 * Clicks on iv_read, the back image and the tip text reach onClick through debouncing listeners.
 * unbind nulls the fields, detaches all three listeners and throws if called a second time.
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

public class WordSpellActivity_ViewBinding implements Unbinder {
    private WordSpellActivity target;

    private View ivRead;
    private View toolLeftImg;
    private View tvShowTip;

    @UiThread
    public WordSpellActivity_ViewBinding(WordSpellActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WordSpellActivity_ViewBinding(final WordSpellActivity target, View source) {
        this.target = target;

        View view;
        target.title_bar_tv = Utils.findRequiredViewAsType(source, R.id.title_bar_tv, "field 'title_bar_tv'", TextView.class);
        target.tv_current_no = Utils.findRequiredViewAsType(source, R.id.tv_current_no, "field 'tv_current_no'", TextView.class);
        target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
        // iv_read is both a field and a click target, so it is found once as a plain View, cast
        // for the field and kept in ivRead for unbind.
        view = Utils.findRequiredView(source, R.id.iv_read, "field 'iv_read' and method 'onClick'");
        target.iv_read = Utils.castView(view, R.id.iv_read, "field 'iv_read'", ImageView.class);
        ivRead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ll_count needs no listener, so only the field is set.
        target.ll_count = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'll_count'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tool_left_img, "method 'onClick'");
        toolLeftImg = view;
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
        WordSpellActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeat unbind fail at the check above.
        this.target = null;

        target.title_bar_tv = null;
        target.tv_current_no = null;
        target.tv_total = null;
        target.iv_read = null;
        target.ll_count = null;

        // Listeners are removed so the views no longer call into the unbound activity.
        ivRead.setOnClickListener(null);
        ivRead = null;
        toolLeftImg.setOnClickListener(null);
        toolLeftImg = null;
        tvShowTip.setOnClickListener(null);
        tvShowTip = null;
    }
}

/*
 * Butter Knife binding for SettingActivity. It finds the required tv_mine_setting_cancel view and
 * forwards its debounced clicks to clickEvent. It also keeps that view so unbind can detach the
 * listener.
 */
package com.calvato.ui.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View cancelView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Searches from the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_mine_setting_cancel, "method 'clickEvent'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // unbind works only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}

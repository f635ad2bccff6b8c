/*
 * Wires an UpdateDialog to its inflated view. The constructor looks up rv_list into target.rvList
 * and gives btn_confirm and iv_close debounced listeners that forward to target.onClick. It keeps
 * both clicked views so that unbind can detach their listeners and clear every reference.
 */
package com.calvato.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;

    private View confirmView;
    private View closeView;

    @UiThread
    public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if an id is missing from source, and the quoted description
        // names the field or method in that error.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        confirmView = view;
        // A DebouncingOnClickListener ignores a repeat click that arrives too soon after the
        // previous one, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateDialog target = this.target;
        // Clearing target before the views are released makes a second unbind call fail with this
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;

        // Removing the listeners releases the anonymous classes, which hold the dialog through the
        // captured target.
        confirmView.setOnClickListener(null);
        confirmView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

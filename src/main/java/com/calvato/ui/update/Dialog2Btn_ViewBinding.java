/*
 * Fills Dialog2Btn's four view fields and routes clicks on both buttons to its onClick, then
 * undoes all of it on unbind. The two clickable views are kept in fields so that unbind can detach
 * their listeners.
 */
package com.calvato.ui.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class Dialog2Btn_ViewBinding implements Unbinder {
    private Dialog2Btn target;

    private View view2131296404;

    private View view2131296407;

    /**
     * Dialog2Btn calls this through ButterKnife.bind with its inflated rootView, so the lookups
     * search that layout and not the window.
     */
    @UiThread
    public Dialog2Btn_ViewBinding(final Dialog2Btn target, View source) {
        this.target = target;

        View view;
        target.contentLl = Utils.findRequiredViewAsType(source, R.id.ll_msg_content, "field 'contentLl'", LinearLayout.class);
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.tv_new_version_name, "field 'versionTv'", TextView.class);
        // The button is found as a plain View first, so the same reference can take the click
        // listener after the typed cast.
        view = Utils.findRequiredView(source, R.id.dialog_two_btn_left, "field 'leftBtn' and method 'onClick'");
        target.leftBtn = Utils.castView(view, R.id.dialog_two_btn_left, "field 'leftBtn'", ImageView.class);
        view2131296404 = view;
        // DebouncingOnClickListener shares one enabled flag across all instances and re-enables it
        // only after a post to the view has run, so a fast second tap on either button is dropped
        // instead of calling onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_two_btn_right, "field 'rightBtn' and method 'onClick'");
        target.rightBtn = Utils.castView(view, R.id.dialog_two_btn_right, "field 'rightBtn'", Button.class);
        view2131296407 = view;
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
        Dialog2Btn target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLl = null;
        target.versionTv = null;
        target.leftBtn = null;
        target.rightBtn = null;

        // Each listener holds the dialog through the captured target, so detaching them drops that
        // last path into it.
        view2131296404.setOnClickListener(null);
        view2131296404 = null;
        view2131296407.setOnClickListener(null);
        view2131296407 = null;
    }
}

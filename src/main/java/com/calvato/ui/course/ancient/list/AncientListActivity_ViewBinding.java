/*
 * Binds AncientListActivity's list, filter bar, header labels and lock bar to its fields by id. It
 * attaches click listeners to the grade, dynasty and lock containers, and each one forwards to
 * target.onClick, which switches on the view id. The three clickable views are kept so unbind can
 * remove their listeners; unbind also nulls each bound field and throws if called a second time.
 */
package com.calvato.ui.course.ancient.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class AncientListActivity_ViewBinding implements Unbinder {
    private AncientListActivity target;

    private View gradeView;
    private View dynastyView;
    private View lockView;

    @UiThread
    public AncientListActivity_ViewBinding(AncientListActivity target) {
        // The decor view of the activity's window is the root under which every id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AncientListActivity_ViewBinding(final AncientListActivity target, View source) {
        this.target = target;

        View view;
        target.mContentRV = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'mContentRV'", RecyclerView.class);
        target.mChooiceLL = Utils.findRequiredViewAsType(source, R.id.ll_chooice, "field 'mChooiceLL'", LinearLayout.class);
        // findRequiredView followed by castView lets one lookup serve both the typed field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.ll_grade, "field 'gradeLL' and method 'onClick'");
        target.gradeLL = Utils.castView(view, R.id.ll_grade, "field 'gradeLL'", LinearLayout.class);
        gradeView = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so one tap does not open two
        // popups or two payment screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_dynasty, "field 'dynastyLL' and method 'onClick'");
        target.dynastyLL = Utils.castView(view, R.id.ll_dynasty, "field 'dynastyLL'", LinearLayout.class);
        dynastyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.gradeTv = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'gradeTv'", TextView.class);
        target.dynastyTv = Utils.findRequiredViewAsType(source, R.id.tv_dynasty, "field 'dynastyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_lock, "field 'lockLl' and method 'onClick'");
        target.lockLl = Utils.castView(view, R.id.ll_lock, "field 'lockLl'", LinearLayout.class);
        // Each clickable view is kept in its own field because unbind must detach the listener
        // even after the target's fields are nulled.
        lockView = view;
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
        AncientListActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentRV = null;
        target.mChooiceLL = null;
        target.gradeLL = null;
        target.dynastyLL = null;
        target.gradeTv = null;
        target.dynastyTv = null;
        target.lockLl = null;

        // Removing the listeners drops their captured reference to the activity, which otherwise
        // would outlive unbind.
        gradeView.setOnClickListener(null);
        gradeView = null;
        dynastyView.setOnClickListener(null);
        dynastyView = null;
        lockView.setOnClickListener(null);
        lockView = null;
    }
}

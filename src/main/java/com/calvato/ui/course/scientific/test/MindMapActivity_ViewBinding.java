/*
 * Connects MindMapActivity's bound fields and its onClick handler to the views of its layout. The
 * constructor finds each view by id, fails if a view is missing or has the wrong type, assigns it
 * to the activity's field, and attaches debouncing listeners that call onClick to ll_next,
 * rl_take_picture and iv_back. unbind reverses this: it nulls the fields and detaches the three
 * listeners, and it can run only once.
 */
package com.calvato.ui.course.scientific.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class MindMapActivity_ViewBinding implements Unbinder {
    private MindMapActivity target;

    /**
     * Views that carry click listeners, kept so that unbind can remove those listeners.
     */
    private View nextView;
    private View takePictureView;
    private View backView;

    @UiThread
    public MindMapActivity_ViewBinding(MindMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MindMapActivity_ViewBinding(final MindMapActivity target, View source) {
        this.target = target;

        View view;
        target.testNo = Utils.findRequiredViewAsType(source, R.id.tv_test_no, "field 'testNo'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        // ll_next is both a field and a click source, so it is found once and then cast for the
        // field.
        view = Utils.findRequiredView(source, R.id.ll_next, "field 'next' and method 'onClick'");
        target.next = Utils.castView(view, R.id.ll_next, "field 'next'", LinearLayout.class);
        nextView = view;
        // The debouncing listener ignores rapid repeat clicks before forwarding one to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.takePicLL = Utils.findRequiredViewAsType(source, R.id.ll_take_picture, "field 'takePicLL'", LinearLayout.class);
        target.testMindIv = Utils.findRequiredViewAsType(source, R.id.iv_test_mind, "field 'testMindIv'", ImageView.class);
        target.uploadPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'uploadPic'", ImageView.class);
        target.seeBigIv = Utils.findRequiredViewAsType(source, R.id.iv_see_big, "field 'seeBigIv'", ImageView.class);
        target.constraint_main = Utils.findRequiredViewAsType(source, R.id.constraint_main, "field 'constraint_main'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_take_picture, "field 'rl_take_picture' and method 'onClick'");
        target.rl_take_picture = Utils.castView(view, R.id.rl_take_picture, "field 'rl_take_picture'", RelativeLayout.class);
        takePictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // iv_back is looked up only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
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
        // Clearing target first makes a second unbind throw instead of working on views that are
        // already null.
        MindMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.testNo = null;
        target.titleTv = null;
        target.next = null;
        target.takePicLL = null;
        target.testMindIv = null;
        target.uploadPic = null;
        target.seeBigIv = null;
        target.constraint_main = null;
        target.rl_take_picture = null;

        // Removing the listeners stops the views from holding references to the activity.
        nextView.setOnClickListener(null);
        nextView = null;
        takePictureView.setOnClickListener(null);
        takePictureView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

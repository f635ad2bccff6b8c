/*
 * Connects SortQuesActivity's twelve bound fields and its onClick handler to the layout. The
 * constructor finds each field view by id and type, and attaches debouncing listeners that call
 * onClick to ll_next, tv_clear and iv_back. unbind nulls those fields and removes the three
 * listeners, and it throws if it is called a second time.
 */
package com.calvato.ui.course.scientific.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.widget.StackLabel;

public class SortQuesActivity_ViewBinding implements Unbinder {
    private SortQuesActivity target;

    /**
     * Views that carry click listeners, held so that unbind can detach them; tv_clear and iv_back
     * have no field in the activity.
     */
    private View nextView;
    private View clearView;
    private View backView;

    @UiThread
    public SortQuesActivity_ViewBinding(SortQuesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SortQuesActivity_ViewBinding(final SortQuesActivity target, View source) {
        this.target = target;

        View view;
        target.mResulEv = Utils.findRequiredViewAsType(source, R.id.et_result, "field 'mResulEv'", EditText.class);
        target.mLabels = Utils.findRequiredViewAsType(source, R.id.sl_labels, "field 'mLabels'", StackLabel.class);
        target.testNo = Utils.findRequiredViewAsType(source, R.id.tv_test_no, "field 'testNo'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        // ll_next is both a field and a click source, so it is found once and then cast for the
        // field.
        view = Utils.findRequiredView(source, R.id.ll_next, "field 'next' and method 'onClick'");
        target.next = Utils.castView(view, R.id.ll_next, "field 'next'", LinearLayout.class);
        nextView = view;
        // The debouncing listener ignores rapid repeat taps before forwarding one to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.chooseView = Utils.findRequiredViewAsType(source, R.id.choose_view, "field 'chooseView'", ConstraintLayout.class);
        target.correntView = Utils.findRequiredViewAsType(source, R.id.corrent_view, "field 'correntView'", ConstraintLayout.class);
        target.answerTv = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'answerTv'", TextView.class);
        target.nextTv = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'nextTv'", TextView.class);
        target.chooseResultTv = Utils.findRequiredViewAsType(source, R.id.tv_choose_result, "field 'chooseResultTv'", TextView.class);
        target.constraint_main = Utils.findRequiredViewAsType(source, R.id.constraint_main, "field 'constraint_main'", ConstraintLayout.class);
        target.ll_result = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'll_result'", LinearLayout.class);
        // tv_clear is looked up only for its click handler.
        view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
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
        SortQuesActivity target = this.target;
        // Clearing target first makes a repeated unbind fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mResulEv = null;
        target.mLabels = null;
        target.testNo = null;
        target.titleTv = null;
        target.next = null;
        target.chooseView = null;
        target.correntView = null;
        target.answerTv = null;
        target.nextTv = null;
        target.chooseResultTv = null;
        target.constraint_main = null;
        target.ll_result = null;

        // Detaching the listeners stops the views from holding references to the activity after
        // unbind.
        nextView.setOnClickListener(null);
        nextView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

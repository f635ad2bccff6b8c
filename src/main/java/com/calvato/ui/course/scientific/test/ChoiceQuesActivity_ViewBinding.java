/*
 * Connects ChoiceQuesActivity's view fields to views looked up by id, and routes taps on the four
 * option images, the next row and the back icon to its onClick. It must be built after the layout
 * is set, because each lookup is required and fails if the view is absent or of another type. The
 * views that get click listeners are kept in fields so that unbind can detach their listeners.
 * unbind then nulls every bound field, and it can run only once.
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

public class ChoiceQuesActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value afterwards marks the binding as released.
     */
    private ChoiceQuesActivity activity;
    /**
     * Views that received click listeners, kept only so that unbind can remove them.
     */
    private View optionFourView;
    private View optionThreeView;
    private View optionTwoView;
    private View optionOneView;
    private View nextView;
    private View backView;

    @UiThread
    public ChoiceQuesActivity_ViewBinding(ChoiceQuesActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChoiceQuesActivity_ViewBinding(final ChoiceQuesActivity activity, View source) {
        this.activity = activity;
        View view;
        activity.testNo = Utils.findRequiredViewAsType(source, R.id.tv_test_no, "field 'testNo'", TextView.class);
        activity.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        activity.tipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tipTv'", TextView.class);
        activity.choiceLl = Utils.findRequiredViewAsType(source, R.id.ll_choice, "field 'choiceLl'", LinearLayout.class);
        activity.mainConstraint = Utils.findRequiredViewAsType(source, R.id.constraint_main, "field 'mainConstraint'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_option_four, "field 'optionFour' and method 'onClick'");
        activity.optionFour = Utils.castView(view, R.id.iv_option_four, "field 'optionFour'", ImageView.class);
        optionFourView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier click on any
        // debounced view is still within its one-frame window. This comes on top of the
        // ClickThrottle check inside onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        activity.optionFourAnswer = Utils.findRequiredViewAsType(source, R.id.iv_option_four_answer, "field 'optionFourAnswer'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_option_three, "field 'optionThree' and method 'onClick'");
        activity.optionThree = Utils.castView(view, R.id.iv_option_three, "field 'optionThree'", ImageView.class);
        optionThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        activity.optionThreeAnswer = Utils.findRequiredViewAsType(source, R.id.iv_option_three_answer, "field 'optionThreeAnswer'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_option_two, "field 'optionTwo' and method 'onClick'");
        activity.optionTwo = Utils.castView(view, R.id.iv_option_two, "field 'optionTwo'", ImageView.class);
        optionTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        activity.optionTwoAnswer = Utils.findRequiredViewAsType(source, R.id.iv_option_two_answer, "field 'optionTwoAnswer'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_option_one, "field 'optionOne' and method 'onClick'");
        activity.optionOne = Utils.castView(view, R.id.iv_option_one, "field 'optionOne'", ImageView.class);
        optionOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        activity.optionOneAnswer = Utils.findRequiredViewAsType(source, R.id.iv_option_one_answer, "field 'optionOneAnswer'", ImageView.class);
        activity.optionFourUnable = Utils.findRequiredViewAsType(source, R.id.iv_option_four_unable, "field 'optionFourUnable'", ImageView.class);
        activity.optionThreeUnable = Utils.findRequiredViewAsType(source, R.id.iv_option_three_unable, "field 'optionThreeUnable'", ImageView.class);
        activity.optionTwoUnable = Utils.findRequiredViewAsType(source, R.id.iv_option_two_unable, "field 'optionTwoUnable'", ImageView.class);
        activity.optionOneUnable = Utils.findRequiredViewAsType(source, R.id.iv_option_one_unable, "field 'optionOneUnable'", ImageView.class);
        activity.oneRl = Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'oneRl'", RelativeLayout.class);
        activity.twoRl = Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'twoRl'", RelativeLayout.class);
        activity.threeRl = Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'threeRl'", RelativeLayout.class);
        activity.fourRl = Utils.findRequiredViewAsType(source, R.id.rl_four, "field 'fourRl'", RelativeLayout.class);
        // The next row is bound both as a field and as a click target, in the same way as the
        // option images.
        view = Utils.findRequiredView(source, R.id.ll_next, "field 'next' and method 'onClick'");
        activity.next = Utils.castView(view, R.id.ll_next, "field 'next'", LinearLayout.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        activity.nextTv = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'nextTv'", TextView.class);
        // The back icon has no field, only a listener, so it is looked up without a cast.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceQuesActivity activity = this.activity;
        // A second unbind throws instead of silently succeeding.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        // Nulling the fields drops the activity's references to the views of its layout.
        activity.testNo = null;
        activity.titleTv = null;
        activity.tipTv = null;
        activity.choiceLl = null;
        activity.mainConstraint = null;
        activity.optionFour = null;
        activity.optionFourAnswer = null;
        activity.optionThree = null;
        activity.optionThreeAnswer = null;
        activity.optionTwo = null;
        activity.optionTwoAnswer = null;
        activity.optionOne = null;
        activity.optionOneAnswer = null;
        activity.optionFourUnable = null;
        activity.optionThreeUnable = null;
        activity.optionTwoUnable = null;
        activity.optionOneUnable = null;
        activity.oneRl = null;
        activity.twoRl = null;
        activity.threeRl = null;
        activity.fourRl = null;
        activity.next = null;
        activity.nextTv = null;
        // Removing the listeners releases the anonymous listener objects, each of which holds the
        // activity.
        optionFourView.setOnClickListener(null);
        optionFourView = null;
        optionThreeView.setOnClickListener(null);
        optionThreeView = null;
        optionTwoView.setOnClickListener(null);
        optionTwoView = null;
        optionOneView.setOnClickListener(null);
        optionOneView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

/*
 * Fills the activity's view fields from its layout and sends clicks on the four options, the next
 * button and the back button to its onClick, then undoes both on unbind. The constructor looks up
 * each view by id in the source view. Clickable views are also kept in private fields so unbind
 * can detach their listeners. unbind clears target first, so it can succeed only once.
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

public class TextChoiceQuesActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Null after unbind, which is how a repeated unbind is detected.
   */
  private TextChoiceQuesActivity target;

  /**
   * The clickable views are held only so unbind can remove their listeners. The back button has no
   * matching field in the activity.
   */
  private View viewBack;

  private View viewNext;

  private View viewOneRl;

  private View viewTwoRl;

  private View viewThreeRl;

  private View viewFourRl;

  @UiThread
  public TextChoiceQuesActivity_ViewBinding(TextChoiceQuesActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextChoiceQuesActivity_ViewBinding(final TextChoiceQuesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class.
    // The quoted text names the field in that error.
    target.testNo = Utils.findRequiredViewAsType(source, R.id.tv_test_no, "field 'testNo'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tipTv'", TextView.class);
    target.optionFour = Utils.findRequiredViewAsType(source, R.id.tv_option_four, "field 'optionFour'", TextView.class);
    target.optionFourAnswer = Utils.findRequiredViewAsType(source, R.id.iv_option_four_answer, "field 'optionFourAnswer'", ImageView.class);
    target.optionThree = Utils.findRequiredViewAsType(source, R.id.tv_option_three, "field 'optionThree'", TextView.class);
    target.optionThreeAnswer = Utils.findRequiredViewAsType(source, R.id.iv_option_three_answer, "field 'optionThreeAnswer'", ImageView.class);
    target.optionTwo = Utils.findRequiredViewAsType(source, R.id.tv_option_two, "field 'optionTwo'", TextView.class);
    target.optionTwoAnswer = Utils.findRequiredViewAsType(source, R.id.iv_option_two_answer, "field 'optionTwoAnswer'", ImageView.class);
    target.optionOne = Utils.findRequiredViewAsType(source, R.id.tv_option_one, "field 'optionOne'", TextView.class);
    target.optionOneAnswer = Utils.findRequiredViewAsType(source, R.id.iv_option_one_answer, "field 'optionOneAnswer'", ImageView.class);
    target.optionFourUnable = Utils.findRequiredViewAsType(source, R.id.iv_option_four_unable, "field 'optionFourUnable'", ImageView.class);
    target.optionThreeUnable = Utils.findRequiredViewAsType(source, R.id.iv_option_three_unable, "field 'optionThreeUnable'", ImageView.class);
    target.optionTwoUnable = Utils.findRequiredViewAsType(source, R.id.iv_option_two_unable, "field 'optionTwoUnable'", ImageView.class);
    target.optionOneUnable = Utils.findRequiredViewAsType(source, R.id.iv_option_one_unable, "field 'optionOneUnable'", ImageView.class);
    // Clickable views are found once and cast, so the same view both fills the field and receives
    // the listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rl_one, "field 'oneRl' and method 'onClick'");
    target.oneRl = Utils.castView(view, R.id.rl_one, "field 'oneRl'", RelativeLayout.class);
    viewOneRl = view;
    // The debouncing listener suppresses a click that follows another too closely, then passes the
    // view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_two, "field 'twoRl' and method 'onClick'");
    target.twoRl = Utils.castView(view, R.id.rl_two, "field 'twoRl'", RelativeLayout.class);
    viewTwoRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_three, "field 'threeRl' and method 'onClick'");
    target.threeRl = Utils.castView(view, R.id.rl_three, "field 'threeRl'", RelativeLayout.class);
    viewThreeRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_four, "field 'fourRl' and method 'onClick'");
    target.fourRl = Utils.castView(view, R.id.rl_four, "field 'fourRl'", RelativeLayout.class);
    viewFourRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_choice is bound as a field only and gets no click handling.
    target.mainConstraint = Utils.findRequiredViewAsType(source, R.id.constraint_main, "field 'mainConstraint'", ConstraintLayout.class);
    target.choiceLl = Utils.findRequiredViewAsType(source, R.id.ll_choice, "field 'choiceLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.ll_next, "field 'next'", LinearLayout.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nextTv = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'nextTv'", TextView.class);
    // The back button is bound only to onClick, so nothing is assigned to the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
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
    TextChoiceQuesActivity target = this.target;
    // A second unbind throws here instead of failing on the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views. Fields this binding never set are left
    // untouched.
    target.testNo = null;
    target.titleTv = null;
    target.tipTv = null;
    target.optionFour = null;
    target.optionFourAnswer = null;
    target.optionThree = null;
    target.optionThreeAnswer = null;
    target.optionTwo = null;
    target.optionTwoAnswer = null;
    target.optionOne = null;
    target.optionOneAnswer = null;
    target.optionFourUnable = null;
    target.optionThreeUnable = null;
    target.optionTwoUnable = null;
    target.optionOneUnable = null;
    target.oneRl = null;
    target.twoRl = null;
    target.threeRl = null;
    target.fourRl = null;
    target.mainConstraint = null;
    target.choiceLl = null;
    target.next = null;
    target.nextTv = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    viewOneRl.setOnClickListener(null);
    viewOneRl = null;
    viewTwoRl.setOnClickListener(null);
    viewTwoRl = null;
    viewThreeRl.setOnClickListener(null);
    viewThreeRl = null;
    viewFourRl.setOnClickListener(null);
    viewFourRl = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

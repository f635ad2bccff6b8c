/*
 * Connects the four @BindView fields of CodePracticeRightActivity and its continue button to views
 * found under a root view, and undoes both on unbind. The button is routed to clickEvent through a
 * debouncing listener. The button view is kept so that unbind can detach it.
 */
package com.calvato.ui.course.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.imageLoader.utils.MultiView;

public class CodePracticeRightActivity_ViewBinding implements Unbinder {
  private CodePracticeRightActivity target;

  /**
   * Held only so that unbind can remove the click listener.
   */
  private View viewContinue;

  @UiThread
  public CodePracticeRightActivity_ViewBinding(CodePracticeRightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodePracticeRightActivity_ViewBinding(final CodePracticeRightActivity target, View source) {
    this.target = target;

    View view;
    target.tvRightKey = Utils.findRequiredViewAsType(source, R.id.tv_code_practice_right_key, "field 'tvRightKey'", TextView.class);
    target.mvKeybg = Utils.findRequiredViewAsType(source, R.id.iv_code_practice_right_key_pic, "field 'mvKeybg'", MultiView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_code_practice_right_value, "field 'tvValue'", TextView.class);
    target.tvValueExplain = Utils.findRequiredViewAsType(source, R.id.tv_code_practice_right_value_explain, "field 'tvValueExplain'", TextView.class);
    // The button is required as well; the message names the method it feeds.
    view = Utils.findRequiredView(source, R.id.btn_code_practice_right_continue, "method 'clickEvent'");
    viewContinue = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts has run, so a quick
    // double tap reaches clickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodePracticeRightActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRightKey = null;
    target.mvKeybg = null;
    target.tvValue = null;
    target.tvValueExplain = null;

    // Detaching the listener drops its reference to the activity, which it holds through the final
    // target.
    viewContinue.setOnClickListener(null);
    viewContinue = null;
  }
}

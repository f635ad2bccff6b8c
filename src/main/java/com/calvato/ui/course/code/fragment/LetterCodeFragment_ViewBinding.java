/*
 * Connects LetterCodeFragment's annotated fields and click handler to the views of an inflated
 * layout, and undoes that link on unbind. The constructor fills codeList and vFail and puts a
 * debouncing listener on each of the three buttons, each forwarding to clickEvent. The button
 * views are kept so unbind can remove their listeners, and unbind may run only once.
 */
package com.calvato.ui.course.code.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class LetterCodeFragment_ViewBinding implements Unbinder {
  private LetterCodeFragment target;

  private View letterCodeTestView;

  private View letterCodeExerciseView;

  private View failRetryView;

  @UiThread
  public LetterCodeFragment_ViewBinding(final LetterCodeFragment target, View source) {
    this.target = target;

    View view;
    // These findRequired lookups throw if the id is missing from the layout, naming the field or
    // method in the message.
    target.codeList = Utils.findRequiredViewAsType(source, R.id.code_list, "field 'codeList'", RecyclerView.class);
    target.vFail = Utils.findRequiredView(source, R.id.v_fail, "field 'vFail'");
    view = Utils.findRequiredView(source, R.id.ibtn_letter_code_test, "method 'clickEvent'");
    letterCodeTestView = view;
    // DebouncingOnClickListener ignores clicks that follow the first too closely, so a quick
    // double tap reaches clickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_letter_code_exercise, "method 'clickEvent'");
    letterCodeExerciseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fail_retry, "method 'clickEvent'");
    failRetryView = view;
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
    LetterCodeFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeList = null;
    target.vFail = null;

    letterCodeTestView.setOnClickListener(null);
    letterCodeTestView = null;
    letterCodeExerciseView.setOnClickListener(null);
    letterCodeExerciseView = null;
    failRetryView.setOnClickListener(null);
    failRetryView = null;
  }
}

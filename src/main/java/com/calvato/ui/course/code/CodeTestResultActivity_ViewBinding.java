/*
 * Attaches the two result grids of CodeTestResultActivity by view id and detaches them in unbind;
 * no listeners are involved.
 */
package com.calvato.ui.course.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class CodeTestResultActivity_ViewBinding implements Unbinder {
  private CodeTestResultActivity target;

  @UiThread
  public CodeTestResultActivity_ViewBinding(CodeTestResultActivity target) {
    // Looks the grids up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeTestResultActivity_ViewBinding(CodeTestResultActivity target, View source) {
    this.target = target;

    // Throws if either id is absent or its view is not a RecyclerView.
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_code_test_result_answer_grid, "field 'rvAnswer'", RecyclerView.class);
    target.rvResult = Utils.findRequiredViewAsType(source, R.id.rv_code_test_result_grid, "field 'rvResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeTestResultActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAnswer = null;
    target.rvResult = null;
  }
}

/*
 * Binds ErrorWordListFragment's word list field to the RecyclerView with id rv_word_list found
 * under the given root view, and clears that field again on unbind.
 */
package com.calvato.ui.funnyword.errorList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class ErrorWordListFragment_ViewBinding implements Unbinder {
  private ErrorWordListFragment target;

  @UiThread
  public ErrorWordListFragment_ViewBinding(ErrorWordListFragment target, View source) {
    this.target = target;

    target.mWordList = Utils.findRequiredViewAsType(source, R.id.rv_word_list, "field 'mWordList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorWordListFragment target = this.target;
    // A second unbind call fails at once because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWordList = null;
  }
}

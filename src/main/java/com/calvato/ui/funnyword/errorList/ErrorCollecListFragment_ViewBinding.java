/*
 * Binds and clears ErrorCollecListFragment's RecyclerView field for ButterKnife. The constructor
 * looks up rv_word_list in the source view and stores it in the fragment; unbind sets that field
 * back to null.
 */
package com.calvato.ui.funnyword.errorList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class ErrorCollecListFragment_ViewBinding implements Unbinder {
  private ErrorCollecListFragment target;

  @UiThread
  public ErrorCollecListFragment_ViewBinding(ErrorCollecListFragment target, View source) {
    this.target = target;

    target.mWordList = Utils.findRequiredViewAsType(source, R.id.rv_word_list, "field 'mWordList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorCollecListFragment target = this.target;
    // unbind works only once: target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWordList = null;
  }
}

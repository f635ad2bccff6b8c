/*
 * Binds TopWinItemFragment's course RecyclerView in the constructor and clears it in unbind, which
 * may run only once.
 */
package com.calvato.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class TopWinItemFragment_ViewBinding implements Unbinder {
  private TopWinItemFragment target;

  @UiThread
  public TopWinItemFragment_ViewBinding(TopWinItemFragment target, View source) {
    this.target = target;

    target.courseList = Utils.findRequiredViewAsType(source, R.id.rv_audio_list, "field 'courseList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopWinItemFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseList = null;
  }
}

/*
 * Binds MpMainFragment's rvGrid field and routes clicks on the guide view to clickEvent through a
 * debouncing listener. It keeps a reference to the guide view so that unbind can detach the
 * listener. unbind may run once; it nulls the field and removes the listener.
 */
package com.calvato.ui.memorypalace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class MpMainFragment_ViewBinding implements Unbinder {
  private MpMainFragment target;

  private View guideView;

  @UiThread
  public MpMainFragment_ViewBinding(final MpMainFragment target, View source) {
    this.target = target;

    View view;
    target.rvGrid = Utils.findRequiredViewAsType(source, R.id.rv_grid, "field 'rvGrid'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_mp_main_guide, "method 'clickEvent'");
    guideView = view;
    // DebouncingOnClickListener drops clicks that follow in quick succession, so a double tap
    // opens the guide page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MpMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGrid = null;

    // Clearing the listener drops the anonymous listener's reference to the target fragment.
    guideView.setOnClickListener(null);
    guideView = null;
  }
}

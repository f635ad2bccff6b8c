/*
 * Connects MpMainSelectActivity to its layout. It fills the grid, title and delete-button fields
 * from a root view, and sends clicks on the delete and complete buttons to clickEvent. unbind
 * clears those fields and listeners once.
 */
package com.calvato.ui.memorypalace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class MpMainSelectActivity_ViewBinding implements Unbinder {
  private MpMainSelectActivity target;

  private View viewComplete;

  private View viewDelete;

  @UiThread
  public MpMainSelectActivity_ViewBinding(MpMainSelectActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpMainSelectActivity_ViewBinding(final MpMainSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type. The quoted text
    // names the field in that error.
    target.rvGrid = Utils.findRequiredViewAsType(source, R.id.rv_grid, "field 'rvGrid'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_select_title, "field 'tvTitle'", TextView.class);
    // The delete view serves as both the bound field and a click source, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.iv_my_palace_select_delete, "field 'delete' and method 'clickEvent'");
    target.delete = Utils.castView(view, R.id.iv_my_palace_select_delete, "field 'delete'", Button.class);
    viewDelete = view;
    // The debouncing listener drops rapid repeat taps before they reach clickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_palace_select_complete, "method 'clickEvent'");
    viewComplete = view;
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
    MpMainSelectActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGrid = null;
    target.tvTitle = null;
    target.delete = null;

    // Removes the click listeners so the views no longer call back into the activity.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}

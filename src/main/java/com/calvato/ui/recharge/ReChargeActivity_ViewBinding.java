/*
 * Connects ReChargeActivity's list field to the RecyclerView with id rv_recharge_list, and clears
 * it again on unbind.
 */
package com.calvato.ui.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class ReChargeActivity_ViewBinding implements Unbinder {
  private ReChargeActivity target;

  @UiThread
  public ReChargeActivity_ViewBinding(ReChargeActivity target) {
    // With no explicit source view, the activity's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReChargeActivity_ViewBinding(ReChargeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type.
    target.list = Utils.findRequiredViewAsType(source, R.id.rv_recharge_list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReChargeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}

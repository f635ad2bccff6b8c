/*
 * Binds LookPalaceActivity's RecyclerView field to the view with id rv_list and releases it on
 * unbind.
 */
package com.calvato.ui.memorypalace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class LookPalaceActivity_ViewBinding implements Unbinder {
  private LookPalaceActivity target;

  @UiThread
  public LookPalaceActivity_ViewBinding(LookPalaceActivity target) {
    // Searches from the activity's decor view, so the content layout must be set before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookPalaceActivity_ViewBinding(LookPalaceActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookPalaceActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}

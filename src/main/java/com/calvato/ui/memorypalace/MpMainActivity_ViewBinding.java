/*
 * Binds MpMainActivity's viewPager field to the vp_pager view and clears the field again on
 * unbind.
 */
package com.calvato.ui.memorypalace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class MpMainActivity_ViewBinding implements Unbinder {
  private MpMainActivity target;

  @UiThread
  public MpMainActivity_ViewBinding(MpMainActivity target) {
    // When no source view is given, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpMainActivity_ViewBinding(MpMainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MpMainActivity target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}

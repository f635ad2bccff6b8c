/*
 * Fills MpPracticeFinishActivity's pager field from a root view, and unbind clears it once.
 */
package com.calvato.ui.memorypalace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class MpPracticeFinishActivity_ViewBinding implements Unbinder {
  private MpPracticeFinishActivity target;

  @UiThread
  public MpPracticeFinishActivity_ViewBinding(MpPracticeFinishActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpPracticeFinishActivity_ViewBinding(MpPracticeFinishActivity target, View source) {
    this.target = target;

    // This throws if vp_pager is missing or is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MpPracticeFinishActivity target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}

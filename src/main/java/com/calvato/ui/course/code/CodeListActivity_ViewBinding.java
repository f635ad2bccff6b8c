/*
 * Binds `CodeListActivity`'s title bar and pager fields to their views by id, and `unbind` clears
 * them again.
 */
package com.calvato.ui.course.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.base.BaseTitleBar;

public class CodeListActivity_ViewBinding implements Unbinder {
  private CodeListActivity target;

  /**
   * Looks the views up in the window's decor view, the root of the whole activity layout.
   */
  @UiThread
  public CodeListActivity_ViewBinding(CodeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Either lookup throws if its id is missing or the view has a different type.
   */
  @UiThread
  public CodeListActivity_ViewBinding(CodeListActivity target, View source) {
    this.target = target;

    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.btb_title_bar, "field 'baseTitleBar'", BaseTitleBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeListActivity target = this.target;
    // Rejects a second unbind, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleBar = null;
    target.viewPager = null;
  }
}

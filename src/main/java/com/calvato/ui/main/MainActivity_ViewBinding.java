/*
 * Finds MainActivity's four annotated views and assigns them to its fields, then clears those
 * fields again on unbind. Each lookup fails if its id is missing or the view has another type.
 */
package com.calvato.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.widget.BottomNavigationViewEx;
import com.calvato.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.tabmain_viewPager, "field 'mMainViewPager'", NoScrollViewPager.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", BottomNavigationViewEx.class);
    target.mGapView = Utils.findRequiredView(source, R.id.view_gap, "field 'mGapView'");
    target.fab_vip = Utils.findRequiredViewAsType(source, R.id.fab_vip, "field 'fab_vip'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainViewPager = null;
    target.bottom = null;
    target.mGapView = null;
    target.fab_vip = null;
  }
}

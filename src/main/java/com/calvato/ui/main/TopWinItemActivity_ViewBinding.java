/*
 * Finds the eleven annotated views of TopWinItemActivity and stores them in its fields, then sets
 * them all to null on unbind. Binding from the activity alone searches the window's decor view, so
 * it must run after the content view is set.
 */
package com.calvato.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class TopWinItemActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. It is null afterwards, which marks the bindings as cleared.
   */
  private TopWinItemActivity target;

  @UiThread
  public TopWinItemActivity_ViewBinding(TopWinItemActivity target) {
    // The one-argument form binds against the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopWinItemActivity_ViewBinding(TopWinItemActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // is included in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'mViewPager'", ViewPager.class);
    target.mBuyBtn = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'mBuyBtn'", TextView.class);
    target.mBuyLL = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'mBuyLL'", LinearLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_Layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTV'", TextView.class);
    target.mSubNameTV = Utils.findRequiredViewAsType(source, R.id.tv_sub_name, "field 'mSubNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopWinItemActivity target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset to null, so later reads from the activity get null rather than
    // the old views.
    target.toolbar = null;
    target.headLayout = null;
    target.toolbarTab = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.mViewPager = null;
    target.mBuyBtn = null;
    target.mBuyLL = null;
    target.coordinatorLayout = null;
    target.mNameTV = null;
    target.mSubNameTV = null;
  }
}

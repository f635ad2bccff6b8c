/*
 * Connects AudioDetailActivity's annotated fields to the views of its layout and routes taps on
 * the buy bar to its click method. Each lookup uses the required-view helpers, which fail when an
 * id is missing or has the wrong type. unbind reverses this: it clears every field and removes the
 * buy bar's listener, and may run only once.
 */
package com.calvato.ui.audioplayer.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class AudioDetailActivity_ViewBinding implements Unbinder {
  private AudioDetailActivity target;

  /**
   * Kept so unbind can remove the listener it set on the buy bar.
   */
  private View buyView;

  @UiThread
  public AudioDetailActivity_ViewBinding(AudioDetailActivity target) {
    // With only the activity given, views are searched from the window's decor view, which holds
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioDetailActivity_ViewBinding(final AudioDetailActivity target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCover'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", RelativeLayout.class);
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'mViewPager'", ViewPager.class);
    target.mBuyBtn = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'mBuyBtn'", TextView.class);
    View view;
    // The buy bar is looked up once and serves both as the mBuyLL field and as the click source,
    // so its description names both.
    view = Utils.findRequiredView(source, R.id.ll_buy, "field 'mBuyLL' and method 'click'");
    target.mBuyLL = Utils.castView(view, R.id.ll_buy, "field 'mBuyLL'", LinearLayout.class);
    buyView = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled, so a
    // quick double tap opens the order screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_Layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTV'", TextView.class);
    target.mSubNameTV = Utils.findRequiredViewAsType(source, R.id.tv_sub_name, "field 'mSubNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioDetailActivity target = this.target;
    // target is cleared below, so a second unbind call fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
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

    // Removing the listener drops the anonymous listener's reference to the activity before the
    // field is cleared.
    buyView.setOnClickListener(null);
    buyView = null;
  }
}

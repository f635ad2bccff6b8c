/*
 * Fills the activity's view fields and connects its click handler, as its @BindView and @OnClick
 * annotations require. The constructor finds each view by id under the given root, which by
 * default is the window's decor view. It gives the buy bar a debouncing listener that forwards to
 * onClick. unbind clears those fields and the listener, and a second call to it throws.
 */
package com.calvato.ui.adultresearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.video.StandardLayoutVideo;

public class AdultCourseListActivity_ViewBinding implements Unbinder {
  private AdultCourseListActivity target;

  /**
   * Kept so unbind can detach the click listener from the buy bar.
   */
  private View viewBottomBuy;

  @UiThread
  public AdultCourseListActivity_ViewBinding(AdultCourseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdultCourseListActivity_ViewBinding(final AdultCourseListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing or the view has the
    // wrong type.
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", StandardLayoutVideo.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'mContent'", RecyclerView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bottom_buy, "field 'rl_bottom_buy' and method 'onClick'");
    target.rl_bottom_buy = Utils.castView(view, R.id.rl_bottom_buy, "field 'rl_bottom_buy'", RelativeLayout.class);
    viewBottomBuy = view;
    // The debouncing listener adds its own click filtering before onClick runs its throttle check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdultCourseListActivity target = this.target;
    // target is nulled on the first call, so this check makes any repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailPlayer = null;
    target.mContent = null;
    target.tv_price = null;
    target.rl_bottom_buy = null;

    viewBottomBuy.setOnClickListener(null);
    viewBottomBuy = null;
  }
}

/*
 * Connects SubmitOrderActivity's annotated fields and click handler to the views in its layout.
 * The constructor looks up each required view by id, assigns it to the matching activity field,
 * and hooks the coupon row and confirm button to the activity's onClick through debouncing
 * listeners. It keeps the target and the two clickable views so unbind can release them. unbind
 * must be called at most once.
 */
package com.calvato.ui.order.submit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.ui.widget.RoundImageView;

public class SubmitOrderActivity_ViewBinding implements Unbinder {
  private SubmitOrderActivity target;

  private View viewCoupon;

  private View viewConfirm;

  @UiThread
  public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target) {
    // With no explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitOrderActivity_ViewBinding(final SubmitOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the layout lacks that id or the view
    // has the wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", BaseTitleBar.class);
    target.mCoverIV = Utils.findRequiredViewAsType(source, R.id.riv_course_cover, "field 'mCoverIV'", RoundImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mNameTv'", TextView.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_course_version, "field 'mVersionTv'", TextView.class);
    target.mFullPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_full_price, "field 'mFullPriceTV'", TextView.class);
    target.mCouponTV = Utils.findRequiredViewAsType(source, R.id.tv_coupon_total, "field 'mCouponTV'", TextView.class);
    target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceTV'", TextView.class);
    target.mBenefit = Utils.findRequiredViewAsType(source, R.id.tv_benefit, "field 'mBenefit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'onClick'");
    viewCoupon = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not submit the
    // order twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitOrderActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCoverIV = null;
    target.mNameTv = null;
    target.mVersionTv = null;
    target.mFullPriceTV = null;
    target.mCouponTV = null;
    target.mPriceTV = null;
    target.mBenefit = null;

    // Listeners are detached so the views no longer reference the activity after unbinding.
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}

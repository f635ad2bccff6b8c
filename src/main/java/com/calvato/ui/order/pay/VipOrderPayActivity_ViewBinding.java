/*
 * Connects a VipOrderPayActivity's annotated view fields to the views in its layout and routes
 * taps on the pay and coupon views to its onClick. The constructor looks up each view by id, and
 * unbind reverses that work, so unbind comes after construction and only once.
 */
package com.calvato.ui.order.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.ui.widget.RoundImageView;

public class VipOrderPayActivity_ViewBinding implements Unbinder {
  private VipOrderPayActivity target;

  private View payView;
  private View couponView;

  @UiThread
  public VipOrderPayActivity_ViewBinding(VipOrderPayActivity target) {
    // Without an explicit root, views are searched for in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipOrderPayActivity_ViewBinding(final VipOrderPayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent from the layout, so
    // every bound view must exist there.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", BaseTitleBar.class);
    target.mCoverIV = Utils.findRequiredViewAsType(source, R.id.riv_course_cover, "field 'mCoverIV'", RoundImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mNameTv'", TextView.class);
    // The pay view is both a field and a click target, so it is found untyped first, then cast,
    // and also kept in payView for unbind.
    view = Utils.findRequiredView(source, R.id.ll_pay, "field 'll_pay' and method 'onClick'");
    target.ll_pay = Utils.castView(view, R.id.ll_pay, "field 'll_pay'", LinearLayout.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFullPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_full_price, "field 'mFullPriceTV'", TextView.class);
    target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'onClick'");
    couponView = view;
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
    VipOrderPayActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCoverIV = null;
    target.mNameTv = null;
    target.ll_pay = null;
    target.mFullPriceTV = null;
    target.mPriceTV = null;

    // Clearing the listeners drops their references to the activity, which they hold through the
    // final target.
    payView.setOnClickListener(null);
    payView = null;
    couponView.setOnClickListener(null);
    couponView = null;
  }
}

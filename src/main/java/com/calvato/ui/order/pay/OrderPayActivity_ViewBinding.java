/*
 * Binds OrderPayActivity's title bar, price, discount, cover, course name and version views plus
 * the two payment options. It also attaches debounced click listeners that forward taps on both
 * options and the pay button to onClick. unbind reverses this: it clears every bound field,
 * detaches the three listeners and drops the target, so a second call throws.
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

public class OrderPayActivity_ViewBinding implements Unbinder {
  private OrderPayActivity target;

  /**
   * Held so unbind can remove the listeners; the pay button has no field on the activity, so this
   * is its only reference.
   */
  private View aliView;
  private View wechatView;
  private View payButtonView;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", BaseTitleBar.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    target.mBenefit = Utils.findRequiredViewAsType(source, R.id.tv_benefit, "field 'mBenefit'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'mCover'", RoundImageView.class);
    target.mCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mCourseName'", TextView.class);
    target.mCourseVersion = Utils.findRequiredViewAsType(source, R.id.tv_course_version, "field 'mCourseVersion'", TextView.class);
    View view;
    // Each option view is found once and serves both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.ll_ali, "field 'mALi' and method 'onClick'");
    target.mALi = Utils.castView(view, R.id.ll_ali, "field 'mALi'", LinearLayout.class);
    aliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'mWechat' and method 'onClick'");
    target.mWechat = Utils.castView(view, R.id.ll_wechat, "field 'mWechat'", LinearLayout.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    payButtonView = view;
    // The pay button is bound only for clicks; debouncing drops extra taps until the current click
    // has been handled.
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
    OrderPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPrice = null;
    target.mBenefit = null;
    target.mCover = null;
    target.mCourseName = null;
    target.mCourseVersion = null;
    target.mALi = null;
    target.mWechat = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    aliView.setOnClickListener(null);
    aliView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
  }
}

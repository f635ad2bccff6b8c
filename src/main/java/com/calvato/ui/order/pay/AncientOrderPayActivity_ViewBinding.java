/*
 * Binds the pay screen's views to AncientOrderPayActivity's fields and routes taps on the Alipay
 * option, the WeChat option and the pay button to its onClick; unbind undoes all of it. Each
 * lookup is required and throws if its id is absent, so binding must run after the layout is set.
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

public class AncientOrderPayActivity_ViewBinding implements Unbinder {
  private AncientOrderPayActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View aliView;
  private View wechatView;
  private View payButtonView;

  @UiThread
  public AncientOrderPayActivity_ViewBinding(AncientOrderPayActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AncientOrderPayActivity_ViewBinding(final AncientOrderPayActivity target, View source) {
    this.target = target;

    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_ali, "field 'mALi' and method 'onClick'");
    target.mALi = Utils.castView(view, R.id.ll_ali, "field 'mALi'", LinearLayout.class);
    aliView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has processed the
    // current click, so a double tap on pay sends one pre-pay request.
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
    AncientOrderPayActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrice = null;
    target.mALi = null;
    target.mWechat = null;

    aliView.setOnClickListener(null);
    aliView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
  }
}

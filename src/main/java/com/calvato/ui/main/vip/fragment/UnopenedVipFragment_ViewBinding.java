/*
 * ButterKnife view binding for UnopenedVipFragment. The constructor assigns the six view fields
 * from the inflated root and fails at once if any id is missing or has the wrong type; unbind
 * clears them. No click listeners are set here, because the fragment wires the buy button itself
 * in bindVipData.
 */
package com.calvato.ui.main.vip.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class UnopenedVipFragment_ViewBinding implements Unbinder {
  private UnopenedVipFragment target;

  @UiThread
  public UnopenedVipFragment_ViewBinding(UnopenedVipFragment target, View source) {
    this.target = target;

    target.recycle_content = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'recycle_content'", RecyclerView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_cycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'tv_cycle'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.tv_four_vip_course = Utils.findRequiredViewAsType(source, R.id.tv_four_vip_course, "field 'tv_four_vip_course'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnopenedVipFragment target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding its views after unbind.
    target.recycle_content = null;
    target.tv_buy = null;
    target.tv_price = null;
    target.tv_cycle = null;
    target.tv_tip = null;
    target.tv_four_vip_course = null;
  }
}

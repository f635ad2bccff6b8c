/*
 * Connects MineFragment's layout to the fragment's fields and to clickEvent. The constructor looks
 * up each view and stores the bound ones in the fragment's fields. It also gives the seven
 * clickable views a debouncing listener that forwards to clickEvent, and keeps references to those
 * views. unbind may run once: it clears the fragment's fields, then detaches and drops every
 * listener.
 */
package com.calvato.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * These view references are kept only so that unbind can detach the listeners set here.
   */
  private View magicCoinView;
  private View settingView;
  private View topBgView;
  private View myCourseView;
  private View couponView;
  private View myOrderView;
  private View vipView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time rather than later.
    target.avator = Utils.findRequiredViewAsType(source, R.id.iv_mine_avator, "field 'avator'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'name'", TextView.class);
    target.couponCount = Utils.findRequiredViewAsType(source, R.id.tv_mine_coupon_count, "field 'couponCount'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.tv_mine_level, "field 'level'", TextView.class);
    // magicCoin is both a field and a click target, so its view is found once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_mine_magic_coin, "field 'magicCoin' and method 'clickEvent'");
    target.magicCoin = Utils.castView(view, R.id.tv_mine_magic_coin, "field 'magicCoin'", TextView.class);
    magicCoinView = view;
    // Each listener forwards to clickEvent; the debouncing base class drops clicks that follow one
    // another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_setting, "field 'setting' and method 'clickEvent'");
    target.setting = Utils.castView(view, R.id.tv_mine_setting, "field 'setting'", TextView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The top background has no field, so only its view is kept, for the listener.
    view = Utils.findRequiredView(source, R.id.v_top_bg, "method 'clickEvent'");
    topBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_my_course, "method 'clickEvent'");
    myCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_coupon, "method 'clickEvent'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_my_order, "method 'clickEvent'");
    myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip, "method 'clickEvent'");
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avator = null;
    target.name = null;
    target.couponCount = null;
    target.level = null;
    target.magicCoin = null;
    target.setting = null;

    // Removing the listeners drops their references to the fragment together with the view
    // references.
    magicCoinView.setOnClickListener(null);
    magicCoinView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    topBgView.setOnClickListener(null);
    topBgView = null;
    myCourseView.setOnClickListener(null);
    myCourseView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    vipView.setOnClickListener(null);
    vipView = null;
  }
}

/*
 * Connects OrderSuccActivity's title bar, result text and two buttons to its layout. The
 * constructor looks up each required view by id, assigns it to the activity field, and routes
 * clicks on the course and home buttons to onClick through debouncing listeners; unbind clears the
 * fields and listeners.
 */
package com.calvato.ui.order.success;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.base.BaseTitleBar;

public class OrderSuccActivity_ViewBinding implements Unbinder {
  private OrderSuccActivity target;

  private View viewCourseCheck;

  private View viewBackHome;

  @UiThread
  public OrderSuccActivity_ViewBinding(OrderSuccActivity target) {
    // Searches the activity window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderSuccActivity_ViewBinding(final OrderSuccActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", BaseTitleBar.class);
    target.mPayResult = Utils.findRequiredViewAsType(source, R.id.tv_pay_result, "field 'mPayResult'", TextView.class);
    // Both buttons share the activity's single onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.btn_cours_check, "method 'onClick'");
    viewCourseCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_home, "method 'onClick'");
    viewBackHome = view;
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
    OrderSuccActivity target = this.target;
    // Calling unbind twice throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPayResult = null;

    viewCourseCheck.setOnClickListener(null);
    viewCourseCheck = null;
    viewBackHome.setOnClickListener(null);
    viewBackHome = null;
  }
}

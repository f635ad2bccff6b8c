/*
 * Connects AlertTipDialog's annotated text view and click handler to the views of an inflated
 * layout, and later disconnects them. The constructor looks up each view by id. If a view is
 * absent, it fails with a message naming the field or method. Both buttons forward clicks to the
 * dialog's single onClick through a debouncing listener. unbind undoes every assignment and may
 * run only once.
 */
package com.calvato.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class AlertTipDialog_ViewBinding implements Unbinder {
  private AlertTipDialog target;

  /**
   * The button references are kept only so unbind can detach their listeners.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public AlertTipDialog_ViewBinding(AlertTipDialog target, View source) {
    this.target = target;

    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip_content, "field 'tipTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_cancel, "method 'onClick'");
    cancelView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap fires one callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertTipDialog target = this.target;
    // target is nulled just below, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTv = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}

/*
 * Wires ExChangeCouponActivity's fields and annotated handlers to views found under a root view.
 * The code input's text changes go to onCodeTextChange, and button clicks reach clickEvent through
 * a debouncing listener. The input, its watcher and the button are kept in fields so unbind can
 * detach exactly the listeners added here.
 */
package com.calvato.ui.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class ExChangeCouponActivity_ViewBinding implements Unbinder {
  private ExChangeCouponActivity target;

  /**
   * Held only so unbind can remove codeWatcher and the click listener from the same views.
   */
  private View codeView;
  private TextWatcher codeWatcher;
  private View okView;

  @UiThread
  public ExChangeCouponActivity_ViewBinding(ExChangeCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExChangeCouponActivity_ViewBinding(final ExChangeCouponActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_ex_change_coupon_code, "field 'etCouponCode' and method 'onCodeTextChange'");
    target.etCouponCode = Utils.castView(view, R.id.et_ex_change_coupon_code, "field 'etCouponCode'", EditText.class);
    codeView = view;
    // Only onTextChanged is forwarded, matching the TEXT_CHANGED callback declared on
    // onCodeTextChange. The other two methods are empty.
    codeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCodeTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeWatcher);
    view = Utils.findRequiredView(source, R.id.btn_ex_change_coupon_ok, "field 'btnExChange' and method 'clickEvent'");
    target.btnExChange = Utils.castView(view, R.id.btn_ex_change_coupon_ok, "field 'btnExChange'", Button.class);
    okView = view;
    // The debouncing listener from butterknife drops rapid repeat clicks, so one quick double tap
    // does not send the code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExChangeCouponActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCouponCode = null;
    target.btnExChange = null;

    ((TextView) codeView).removeTextChangedListener(codeWatcher);
    codeWatcher = null;
    codeView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}

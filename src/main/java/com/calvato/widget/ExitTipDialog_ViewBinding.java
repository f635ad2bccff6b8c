/*
 * Routes clicks on ExitTipDialog's close and continue views to its onClick, and unbind removes
 * both listeners. It binds no fields, since the dialog declares none with @BindView.
 */
package com.calvato.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class ExitTipDialog_ViewBinding implements Unbinder {
  private ExitTipDialog target;

  private View viewClose;

  private View viewContinue;

  @UiThread
  public ExitTipDialog_ViewBinding(final ExitTipDialog target, View source) {
    this.target = target;

    View view;
    // Throws if ll_close is absent from source, naming the onClick method in the message.
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_continute, "method 'onClick'");
    viewContinue = view;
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
    // A second call throws because target is cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
  }
}

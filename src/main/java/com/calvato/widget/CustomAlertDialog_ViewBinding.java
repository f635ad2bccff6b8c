/*
 * Wires CustomAlertDialog to its inflated layout. The constructor finds each required view by id,
 * casts it into the dialog's fields, and routes clicks on the cancel and confirm buttons to the
 * dialog's onClick. unbind reverses this by clearing those fields and both click listeners.
 * ButterKnife.bind in the dialog creates this binding.
 */
package com.calvato.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class CustomAlertDialog_ViewBinding implements Unbinder {
  private CustomAlertDialog target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public CustomAlertDialog_ViewBinding(final CustomAlertDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the description string names the field in that
    // message.
    target.alertContent = Utils.findRequiredViewAsType(source, R.id.dialog_custom_alert_content, "field 'alertContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_custom_alert_cancel, "field 'alertCancel' and method 'onClick'");
    target.alertCancel = Utils.castView(view, R.id.dialog_custom_alert_cancel, "field 'alertCancel'", Button.class);
    viewCancel = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_custom_alert_confirm, "field 'alertConfirm' and method 'onClick'");
    target.alertConfirm = Utils.castView(view, R.id.dialog_custom_alert_confirm, "field 'alertConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.dialog_custom_alert_rv_color, "field 'rvColor'", RecyclerView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_dialog_custom_title, "field 'etTitle'", EditText.class);
    target.divider = Utils.findRequiredView(source, R.id.v_top_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAlertDialog target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertContent = null;
    target.alertCancel = null;
    target.alertConfirm = null;
    target.rvColor = null;
    target.etTitle = null;
    target.divider = null;

    // Removing the listeners leaves the buttons with no reference to the dialog.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}

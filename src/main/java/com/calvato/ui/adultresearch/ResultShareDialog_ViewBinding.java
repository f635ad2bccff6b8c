/*
 * Butter Knife view binding for ResultShareDialog. The constructor looks up three required views
 * and stores them in the dialog's fields. It also attaches debounced click listeners to the close
 * button and the QQ, WeChat and WeChat-circle share icons, all of which route to the dialog's
 * clickEvent. Each clickable view is kept here so unbind can detach its listener. unbind may run
 * once; a second call throws.
 */
package com.calvato.ui.adultresearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class ResultShareDialog_ViewBinding implements Unbinder {
  private ResultShareDialog target;

  /**
   * Each of these four view fields is kept only so unbind can remove its listener and drop the
   * reference.
   */
  private View viewDialogClose;

  private View viewShareQq;

  private View viewShareWechat;

  private View viewShareWechatCircle;

  @UiThread
  public ResultShareDialog_ViewBinding(ResultShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the source or has another type; the
    // quoted text names the field in that error.
    target.tvCorrectRate = Utils.findRequiredViewAsType(source, R.id.tv_correct_rate, "field 'tvCorrectRate'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.textView38, "field 'tv_tip'", TextView.class);
    target.iv_show_tip = Utils.findRequiredViewAsType(source, R.id.imageView10, "field 'iv_show_tip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ic_dialog_close, "method 'clickEvent'");
    viewDialogClose = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap triggers clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_qq, "method 'clickEvent'");
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_wechat, "method 'clickEvent'");
    viewShareWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_wechat_circle, "method 'clickEvent'");
    viewShareWechatCircle = view;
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
    ResultShareDialog target = this.target;
    // A second unbind throws instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCorrectRate = null;
    target.tv_tip = null;
    target.iv_show_tip = null;

    // Removing the listeners drops the anonymous classes' hold on the dialog through target.
    viewDialogClose.setOnClickListener(null);
    viewDialogClose = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewShareWechat.setOnClickListener(null);
    viewShareWechat = null;
    viewShareWechatCircle.setOnClickListener(null);
    viewShareWechatCircle = null;
  }
}

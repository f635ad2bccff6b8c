/*
 * Binds the dialog's root layout and its two option texts to fields. Clicks from those two texts
 * and from the close icon go to ReplyDialogBtn.onClick through DebouncingOnClickListener. The
 * close icon gets a listener but no field. unbind clears the three fields and all three listeners,
 * and a second unbind throws IllegalStateException.
 */
package com.calvato.ui.adultresearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class ReplyDialogBtn_ViewBinding implements Unbinder {
  private ReplyDialogBtn target;

  /**
   * These three fields keep the picture option, the word option and the close icon, so unbind can
   * remove each listener.
   */
  private View view2131297297;

  private View view2131297298;

  private View view2131296560;

  @UiThread
  public ReplyDialogBtn_ViewBinding(final ReplyDialogBtn target, View source) {
    this.target = target;

    View view;
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_pic_reply, "field 'tv_pic_reply' and method 'onClick'");
    target.tv_pic_reply = Utils.castView(view, R.id.tv_pic_reply, "field 'tv_pic_reply'", TextView.class);
    view2131297297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_word_reply, "field 'tv_word_reply' and method 'onClick'");
    target.tv_word_reply = Utils.castView(view, R.id.tv_word_reply, "field 'tv_word_reply'", TextView.class);
    view2131297298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131296560 = view;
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
    // A null target means unbind has already run; the target is cleared before its fields so a
    // repeat call is caught.
    ReplyDialogBtn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root = null;
    target.tv_pic_reply = null;
    target.tv_word_reply = null;

    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131297298.setOnClickListener(null);
    view2131297298 = null;
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
  }
}

/*
 * Connects the activity's fields and click handler to its layout. The two-argument constructor
 * finds each required view under source by id and assigns it to the activity's matching field. It
 * then puts a debouncing click listener on the three share icons and the finish button, and every
 * listener calls clickEvent. The one-argument constructor searches the window's decor view. unbind
 * clears everything and may run only once; a second call throws IllegalStateException.
 */
package com.calvato.ui.adultresearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.imageLoader.utils.MultiView;

public class AdultPicPracFinishActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where it also marks the binding as already released.
   */
  private AdultPicPracFinishActivity target;

  /**
   * The four clickable views are kept only so unbind can take their listeners off again.
   */
  private View shareWechatCircleView;

  private View shareWechatView;

  private View shareQqView;

  private View finishView;

  @UiThread
  public AdultPicPracFinishActivity_ViewBinding(AdultPicPracFinishActivity target) {
    // Using the decor view means ids are searched across the whole window, so this must run after
    // the content view is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdultPicPracFinishActivity_ViewBinding(final AdultPicPracFinishActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_finish_title, "field 'tvTitle'", TextView.class);
    target.codeShareRoot = Utils.findRequiredViewAsType(source, R.id.cl_code_share, "field 'codeShareRoot'", ConstraintLayout.class);
    target.tvCodeShareSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_share_subtitle, "field 'tvCodeShareSubTitle'", TextView.class);
    target.ivShareQrCode = Utils.findRequiredViewAsType(source, R.id.iv_code_share_qrcode, "field 'ivShareQrCode'", ImageView.class);
    target.mCourseName = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'mCourseName'", TextView.class);
    target.mvShareAvatar = Utils.findRequiredViewAsType(source, R.id.mv_code_share_avatar, "field 'mvShareAvatar'", MultiView.class);
    target.tvUserInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_user_info_title, "field 'tvUserInfoTitle'", TextView.class);
    target.tvUserInfoContent = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_user_info_content, "field 'tvUserInfoContent'", TextView.class);
    // The same local variable is reused for each clickable lookup; every listener goes to
    // clickEvent, which branches on the view id. DebouncingOnClickListener ignores a tap that
    // comes while an earlier debounced tap is still pending.
    view = Utils.findRequiredView(source, R.id.iv_code_share_qq, "method 'clickEvent'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_share_wechat, "method 'clickEvent'");
    shareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_share_wechat_circle, "method 'clickEvent'");
    shareWechatCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_funny_word_finish, "method 'clickEvent'");
    finishView = view;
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
    AdultPicPracFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the activity no longer holds its views after unbinding.
    target.tvTitle = null;
    target.codeShareRoot = null;
    target.tvCodeShareSubTitle = null;
    target.ivShareQrCode = null;
    target.mCourseName = null;
    target.mvShareAvatar = null;
    target.tvUserInfoTitle = null;
    target.tvUserInfoContent = null;

    // Each saved view loses its listener before the reference is dropped, since those anonymous
    // listeners hold target.
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareWechatView.setOnClickListener(null);
    shareWechatView = null;
    shareWechatCircleView.setOnClickListener(null);
    shareWechatCircleView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}

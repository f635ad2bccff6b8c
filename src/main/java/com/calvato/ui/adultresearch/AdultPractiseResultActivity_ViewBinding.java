/*
 * Connects AdultPractiseResultActivity to its layout. The constructor looks up each required view
 * by id and assigns it to the matching activity field. It also wires btn_redo, btn_continute and
 * iv_back to the activity's onClick through debouncing listeners. Those three views are kept so
 * unbind can detach their listeners; unbind also clears every bound field and may run only once.
 */
package com.calvato.ui.adultresearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.imageLoader.utils.MultiView;

public class AdultPractiseResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind throw.
   */
  private AdultPractiseResultActivity target;

  /**
   * The three clickable views are held here because btn_continute and iv_back have no activity
   * field, and unbind needs all three to remove their listeners.
   */
  private View viewBtnRedo;

  private View viewIvBack;

  private View viewBtnContinute;

  /**
   * Uses the window's decor view as the root, so the layout must already be set on the activity
   * when this runs.
   */
  @UiThread
  public AdultPractiseResultActivity_ViewBinding(AdultPractiseResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdultPractiseResultActivity_ViewBinding(final AdultPractiseResultActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, so each of
    // these ids must exist in the layout with the listed class.
    target.rv_result = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rv_result'", RecyclerView.class);
    target.codeShareRoot = Utils.findRequiredViewAsType(source, R.id.cl_code_share, "field 'codeShareRoot'", ConstraintLayout.class);
    target.mvShareAvatar = Utils.findRequiredViewAsType(source, R.id.mv_code_share_avatar, "field 'mvShareAvatar'", MultiView.class);
    target.ivShareQrCode = Utils.findRequiredViewAsType(source, R.id.iv_code_share_qrcode, "field 'ivShareQrCode'", ImageView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.mCourseName = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'mCourseName'", TextView.class);
    target.tvCodeShareSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_share_subtitle, "field 'tvCodeShareSubTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_user_info_title, "field 'tvUserName'", TextView.class);
    target.tvUserInfoContent = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_user_info_content, "field 'tvUserInfoContent'", TextView.class);
    target.tv_code_share_correct_rate = Utils.findRequiredViewAsType(source, R.id.tv_code_share_correct_rate, "field 'tv_code_share_correct_rate'", TextView.class);
    target.tv_user_percent = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_user_percent, "field 'tv_user_percent'", TextView.class);
    // btn_redo is both a field and a click source, so it is found once, cast for the field, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btn_redo, "field 'btn_redo' and method 'onClick'");
    target.btn_redo = Utils.castView(view, R.id.btn_redo, "field 'btn_redo'", Button.class);
    viewBtnRedo = view;
    // DebouncingOnClickListener filters rapid repeat taps before they reach onClick, which then
    // applies its own ClickThrottle check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continute, "method 'onClick'");
    viewBtnContinute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdultPractiseResultActivity target = this.target;
    // Throws on a second unbind, because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_result = null;
    target.codeShareRoot = null;
    target.mvShareAvatar = null;
    target.ivShareQrCode = null;
    target.rl_bottom = null;
    target.mCourseName = null;
    target.tvCodeShareSubTitle = null;
    target.tvUserName = null;
    target.tvUserInfoContent = null;
    target.tv_code_share_correct_rate = null;
    target.tv_user_percent = null;
    target.btn_redo = null;

    // Listeners are removed so the views no longer reference the activity through them.
    viewBtnRedo.setOnClickListener(null);
    viewBtnRedo = null;
    viewBtnContinute.setOnClickListener(null);
    viewBtnContinute = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}

/*
 * Connects `CodeFinishActivity` to its layout for Butter Knife: it looks up each annotated view by
 * id, stores it in the activity field, and wires four buttons to `clickEvent`. `unbind` undoes all
 * of this. The views holding listeners are kept in fields so `unbind` can detach those listeners.
 */
package com.calvato.ui.course.code;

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

public class CodeFinishActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after `unbind`, which is how a second `unbind` is detected.
   */
  private CodeFinishActivity target;

  /**
   * Kept only so `unbind` can remove its click listener; the other three view fields serve the
   * same purpose.
   */
  private View viewClose;

  private View viewQq;

  private View viewWechat;

  private View viewWechatCircle;

  /**
   * Uses the window's decor view as the lookup root, so every id is searched in the whole activity
   * layout.
   */
  @UiThread
  public CodeFinishActivity_ViewBinding(CodeFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeFinishActivity_ViewBinding(final CodeFinishActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is absent from the source or the view has
    // another type. The description string names the field in that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_finish_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_finish_subTitle, "field 'tvSubTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_code_finish_content, "field 'tvContent'", TextView.class);
    target.codeShareRoot = Utils.findRequiredViewAsType(source, R.id.cl_code_share, "field 'codeShareRoot'", ConstraintLayout.class);
    target.tvCodeShareSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_share_subtitle, "field 'tvCodeShareSubTitle'", TextView.class);
    target.ivShareQrCode = Utils.findRequiredViewAsType(source, R.id.iv_code_share_qrcode, "field 'ivShareQrCode'", ImageView.class);
    target.mvShareAvatar = Utils.findRequiredViewAsType(source, R.id.mv_code_share_avatar, "field 'mvShareAvatar'", MultiView.class);
    target.tvUserInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_user_info_title, "field 'tvUserInfoTitle'", TextView.class);
    target.tvUserInfoContent = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_user_info_content, "field 'tvUserInfoContent'", TextView.class);
    target.tvPracticeWord = Utils.findRequiredViewAsType(source, R.id.tv_code_share_practice_celebrity_quotes, "field 'tvPracticeWord'", TextView.class);
    target.cbTestPromptRoot = Utils.findRequiredViewAsType(source, R.id.cl_code_share_test_prompt, "field 'cbTestPromptRoot'", ConstraintLayout.class);
    target.tvTestTime = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_time, "field 'tvTestTime'", TextView.class);
    target.tvTestLetterCount = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_letter_count, "field 'tvTestLetterCount'", TextView.class);
    target.tvTestLetterPrompt = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_letter_prompt, "field 'tvTestLetterPrompt'", TextView.class);
    // All four clickable views call the same `clickEvent`, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_letter_code_finish_close, "method 'clickEvent'");
    viewClose = view;
    // The debouncing listener drops taps that arrive in quick succession, so one tap on a share
    // button starts one permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_share_qq, "method 'clickEvent'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_share_wechat, "method 'clickEvent'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_share_wechat_circle, "method 'clickEvent'");
    viewWechatCircle = view;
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
    CodeFinishActivity target = this.target;
    // A second call throws instead of silently passing, because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later `unbind` call hits the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvContent = null;
    target.codeShareRoot = null;
    target.tvCodeShareSubTitle = null;
    target.ivShareQrCode = null;
    target.mvShareAvatar = null;
    target.tvUserInfoTitle = null;
    target.tvUserInfoContent = null;
    target.tvPracticeWord = null;
    target.cbTestPromptRoot = null;
    target.tvTestTime = null;
    target.tvTestLetterCount = null;
    target.tvTestLetterPrompt = null;

    // Removing the listeners drops the anonymous classes that reference the activity.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewWechatCircle.setOnClickListener(null);
    viewWechatCircle = null;
  }
}

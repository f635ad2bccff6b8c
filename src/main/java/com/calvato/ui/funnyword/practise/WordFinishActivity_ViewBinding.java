/*
 * Connects WordFinishActivity to its layout. Each annotated field is looked up by id in a source
 * view and cast to its declared type. The four clickable views (three share icons and the finish
 * button) are wired to clickEvent through a debouncing listener, and their references are kept so
 * that unbind can detach them. unbind clears every field and listener and can run only once per
 * binding.
 */
package com.calvato.ui.funnyword.practise;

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

public class WordFinishActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here marks the binding as already
   * released.
   */
  private WordFinishActivity target;

  /**
   * These four references exist only so that unbind can remove the click listeners it installed.
   */
  private View viewCodeShareQq;

  private View viewCodeShareWechat;

  private View viewCodeShareWechatCircle;

  private View viewFunnyWordFinish;

  @UiThread
  public WordFinishActivity_ViewBinding(WordFinishActivity target) {
    // Binding against the window's decor view lets every id in the activity's content be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordFinishActivity_ViewBinding(final WordFinishActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a view of another type fails here, when the
    // activity binds, rather than later when the field is used.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_finish_title, "field 'tvTitle'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.iv_code_share_qq, "method 'clickEvent'");
    viewCodeShareQq = view;
    // The debouncing listener drops a click that follows another too quickly, which keeps a double
    // tap from starting two shares or two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_share_wechat, "method 'clickEvent'");
    viewCodeShareWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_share_wechat_circle, "method 'clickEvent'");
    viewCodeShareWechatCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The finish button shares the same handler; clickEvent tells it apart from the share icons by
    // its id.
    view = Utils.findRequiredView(source, R.id.btn_funny_word_finish, "method 'clickEvent'");
    viewFunnyWordFinish = view;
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
    WordFinishActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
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

    // The listeners are removed as well as the references, because each listener holds the
    // activity through target.
    viewCodeShareQq.setOnClickListener(null);
    viewCodeShareQq = null;
    viewCodeShareWechat.setOnClickListener(null);
    viewCodeShareWechat = null;
    viewCodeShareWechatCircle.setOnClickListener(null);
    viewCodeShareWechatCircle = null;
    viewFunnyWordFinish.setOnClickListener(null);
    viewFunnyWordFinish = null;
  }
}

/*
 * Connects WelcomeActivity's fields and handlers to the views in its layout. The constructor finds
 * each required view by id and casts it into the matching field. It then attaches listeners that
 * forward text changes to onPhoneTextChanged or onPasswordTextChanged and clicks to onClick. It
 * keeps its own reference to each listened view and watcher so that unbind can detach exactly what
 * was attached. unbind clears the target's fields and listeners and works only once; a second call
 * throws IllegalStateException.
 */
package com.calvato.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private WelcomeActivity target;

  /**
   * Kept so the same watcher instance can later be removed from the same view.
   */
  private View phoneInputView;

  private TextWatcher phoneInputTextWatcher;

  private View passwordInputView;

  private TextWatcher passwordInputTextWatcher;

  private View verificationButtonView;

  private View loginButtonView;

  private View visitorView;

  private View wechatView;

  private View qqView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // The one-argument form binds against the window's decor view, so every id is searched across
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing, and castView checks the
    // view type; the description names both the field and the handler that depend on the view.
    view = Utils.findRequiredView(source, R.id.et_input_phone, "field 'mUserPhoneEt' and method 'onPhoneTextChanged'");
    target.mUserPhoneEt = Utils.castView(view, R.id.et_input_phone, "field 'mUserPhoneEt'", EditText.class);
    phoneInputView = view;
    // Only onTextChanged forwards to the activity and the other two callbacks are empty, so the
    // handler runs for every edit, including setText calls.
    phoneInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onPhoneTextChanged(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_input_password, "field 'mUserPasswordEt' and method 'onPasswordTextChanged'");
    target.mUserPasswordEt = Utils.castView(view, R.id.et_input_password, "field 'mUserPasswordEt'", EditText.class);
    passwordInputView = view;
    passwordInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onPasswordTextChanged(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_verification, "field 'mVerificationBtn' and method 'onClick'");
    target.mVerificationBtn = Utils.castView(view, R.id.btn_verification, "field 'mVerificationBtn'", Button.class);
    verificationButtonView = view;
    // DebouncingOnClickListener filters rapid clicks before doClick, and the activity's
    // ClickThrottle then checks a second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_visitor, "field 'mVisitTv' and method 'onClick'");
    target.mVisitTv = Utils.castView(view, R.id.tv_visitor, "field 'mVisitTv'", TextView.class);
    visitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These two views get fields only and no listeners, so no view reference is kept for them.
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTipTv'", TextView.class);
    target.mThirdTipTV = Utils.findRequiredViewAsType(source, R.id.tv_third_party, "field 'mThirdTipTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'mWechatIv' and method 'onClick'");
    target.mWechatIv = Utils.castView(view, R.id.iv_wechat, "field 'mWechatIv'", ImageView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'mQQIv' and method 'onClick'");
    target.mQQIv = Utils.castView(view, R.id.iv_qq, "field 'mQQIv'", ImageView.class);
    qqView = view;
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
    WelcomeActivity target = this.target;
    // The target is cleared first, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so the activity must not use its view fields after unbind.
    target.mUserPhoneEt = null;
    target.mUserPasswordEt = null;
    target.mVerificationBtn = null;
    target.mLoginBtn = null;
    target.mVisitTv = null;
    target.mTipTv = null;
    target.mThirdTipTV = null;
    target.mWechatIv = null;
    target.mQQIv = null;

    ((TextView) phoneInputView).removeTextChangedListener(phoneInputTextWatcher);
    // The watcher is removed from its view before being dropped, so later edits no longer reach
    // the activity.
    phoneInputTextWatcher = null;
    phoneInputView = null;
    ((TextView) passwordInputView).removeTextChangedListener(passwordInputTextWatcher);
    passwordInputTextWatcher = null;
    passwordInputView = null;
    // Clearing the click listeners releases the anonymous listeners, which hold the target.
    verificationButtonView.setOnClickListener(null);
    verificationButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    visitorView.setOnClickListener(null);
    visitorView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    qqView.setOnClickListener(null);
    qqView = null;
  }
}

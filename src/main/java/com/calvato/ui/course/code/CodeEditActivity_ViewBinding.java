/*
 * Connects CodeEditActivity's view fields and handlers to the views of the activity's layout. The
 * constructor finds each required view by id and stores it on the target. Each of the two edit
 * fields gets a focus listener and a TextWatcher that pass events to the matching target methods.
 * The capture icon gets a debouncing click listener for clickEvent, and no field is assigned for
 * it. unbind clears the fields and removes every listener it added, and it may run only once.
 */
package com.calvato.ui.course.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class CodeEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private CodeEditActivity target;

  /**
   * The name field is kept here so that unbind can remove its focus listener and text watcher.
   */
  private View viewCodeValue;

  /**
   * The same watcher instance is needed for removeTextChangedListener, so it is stored rather than
   * created inline.
   */
  private TextWatcher codeValueTextWatcher;

  private View viewCodeValueContent;

  private TextWatcher codeValueContentTextWatcher;

  /**
   * The capture icon has no field on the target. This reference exists only to clear its click
   * listener.
   */
  private View viewCapture;

  @UiThread
  public CodeEditActivity_ViewBinding(CodeEditActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeEditActivity_ViewBinding(final CodeEditActivity target, View source) {
    this.target = target;

    View view;
    target.ivKeyPic = Utils.findRequiredViewAsType(source, R.id.iv_code_key_bg, "field 'ivKeyPic'", ImageView.class);
    target.ivCodeValueIcon = Utils.findRequiredViewAsType(source, R.id.iv_edit_code_icon, "field 'ivCodeValueIcon'", ImageView.class);
    target.ivCodeValueContentIcon = Utils.findRequiredViewAsType(source, R.id.iv_edit_code_content_icon, "field 'ivCodeValueContentIcon'", ImageView.class);
    target.tvCodeValueNum = Utils.findRequiredViewAsType(source, R.id.tv_edit_code_value_num, "field 'tvCodeValueNum'", TextView.class);
    target.tvCodeValueContentNum = Utils.findRequiredViewAsType(source, R.id.tv_edit_code_value_content_icon, "field 'tvCodeValueContentNum'", TextView.class);
    // One lookup serves the field, the focus handler and the text handler. If the id is absent,
    // the description names all three in the error.
    view = Utils.findRequiredView(source, R.id.et_edit_code_value, "field 'etCodeValue', method 'onCodeValueOnFocus', and method 'onCodeValueTextChange'");
    target.etCodeValue = Utils.castView(view, R.id.et_edit_code_value, "field 'etCodeValue'", EditText.class);
    viewCodeValue = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCodeValueOnFocus(hasFocus);
      }
    });
    // Only onTextChanged forwards the event. beforeTextChanged and afterTextChanged do nothing, so
    // each change reaches onCodeValueTextChange once, with the full new text.
    codeValueTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCodeValueTextChange(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeValueTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_edit_code_value_content, "field 'etCodeValueContent', method 'onCodeValueContentOnFocus', and method 'onCodeValueContentTextChange'");
    target.etCodeValueContent = Utils.castView(view, R.id.et_edit_code_value_content, "field 'etCodeValueContent'", EditText.class);
    viewCodeValueContent = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCodeValueContentOnFocus(hasFocus);
      }
    });
    // Same pattern as the name field, forwarding each change to onCodeValueContentTextChange.
    codeValueContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCodeValueContentTextChange(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeValueContentTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_code_detail_edit_capture, "method 'clickEvent'");
    viewCapture = view;
    // The debouncing listener collapses rapid repeat taps into one clickEvent call, so a fast
    // double tap does not open the photo menu twice.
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
    CodeEditActivity target = this.target;
    // Clearing target before anything else makes a repeated call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivKeyPic = null;
    target.ivCodeValueIcon = null;
    target.ivCodeValueContentIcon = null;
    target.tvCodeValueNum = null;
    target.tvCodeValueContentNum = null;
    target.etCodeValue = null;
    target.etCodeValueContent = null;

    // Listeners are removed from the stored view references, because the target's fields were set
    // to null just above.
    viewCodeValue.setOnFocusChangeListener(null);
    ((TextView) viewCodeValue).removeTextChangedListener(codeValueTextWatcher);
    codeValueTextWatcher = null;
    viewCodeValue = null;
    viewCodeValueContent.setOnFocusChangeListener(null);
    ((TextView) viewCodeValueContent).removeTextChangedListener(codeValueContentTextWatcher);
    codeValueContentTextWatcher = null;
    viewCodeValueContent = null;
    // The capture icon's listener is removed last, and then its reference is dropped.
    viewCapture.setOnClickListener(null);
    viewCapture = null;
  }
}

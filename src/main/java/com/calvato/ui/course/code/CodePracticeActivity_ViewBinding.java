/*
 * Fills the six @BindView fields of CodePracticeActivity by finding each id under a root view, and
 * clears them again on unbind. Construct it once the activity's layout is set; unbind may run only
 * once, since a second call throws.
 */
package com.calvato.ui.course.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.imageLoader.utils.MultiView;

public class CodePracticeActivity_ViewBinding implements Unbinder {
  private CodePracticeActivity target;

  @UiThread
  public CodePracticeActivity_ViewBinding(CodePracticeActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodePracticeActivity_ViewBinding(CodePracticeActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, with the quoted
    // field name in the message.
    target.list = Utils.findRequiredViewAsType(source, R.id.rv_letter_code_test_list, "field 'list'", RecyclerView.class);
    target.llValueExplain = Utils.findRequiredViewAsType(source, R.id.ll_test_code_value_explain, "field 'llValueExplain'", LinearLayout.class);
    target.tvValueExplain = Utils.findRequiredViewAsType(source, R.id.tv_test_code_value_explain, "field 'tvValueExplain'", TextView.class);
    target.tvCodeKey = Utils.findRequiredViewAsType(source, R.id.tv_test_code_key, "field 'tvCodeKey'", TextView.class);
    target.mvCodeKeyBg = Utils.findRequiredViewAsType(source, R.id.mv_test_code_key_bg, "field 'mvCodeKeyBg'", MultiView.class);
    target.llTestCode = Utils.findRequiredViewAsType(source, R.id.ll_test_code, "field 'llTestCode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodePracticeActivity target = this.target;
    // target doubles as the bound flag; null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, these fields read null, so the activity must not touch them.
    target.list = null;
    target.llValueExplain = null;
    target.tvValueExplain = null;
    target.tvCodeKey = null;
    target.mvCodeKeyBg = null;
    target.llTestCode = null;
  }
}

/*
 * Connects CodeDetailActivity's view fields and its click handler to the views of the activity's
 * layout. The constructor finds each view by id, casts it to the field's type and stores it on the
 * target. Both buttons send their clicks to clickEvent through ButterKnife's debouncing listener.
 * unbind reverses this by clearing the fields and click listeners, and it may run only once.
 */
package com.calvato.ui.course.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.imageLoader.utils.MultiView;

public class CodeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind call sees the null and throws.
   */
  private CodeDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener again.
   */
  private View viewReplaceOrSave;

  private View viewRevertOrCancel;

  @UiThread
  public CodeDetailActivity_ViewBinding(CodeDetailActivity target) {
    // Uses the window's decor view as the root, so every bound id must appear somewhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeDetailActivity_ViewBinding(final CodeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_code_detail_replace_or_save, "field 'btnReplaceOrSave' and method 'clickEvent'");
    target.btnReplaceOrSave = Utils.castView(view, R.id.btn_code_detail_replace_or_save, "field 'btnReplaceOrSave'", Button.class);
    viewReplaceOrSave = view;
    // Both buttons call the same clickEvent, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code_detail_revert_or_cancel, "field 'btnRevertOrCancel' and method 'clickEvent'");
    target.btnRevertOrCancel = Utils.castView(view, R.id.btn_code_detail_revert_or_cancel, "field 'btnRevertOrCancel'", Button.class);
    viewRevertOrCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.ivKeyIcon = Utils.findRequiredViewAsType(source, R.id.iv_code_detail_et_key_icon, "field 'ivKeyIcon'", ImageView.class);
    target.mvKeyPic = Utils.findRequiredViewAsType(source, R.id.iv_code_detail_key_pic, "field 'mvKeyPic'", MultiView.class);
    target.codeValue = Utils.findRequiredViewAsType(source, R.id.tv_code_detail_value, "field 'codeValue'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.et_code_value_explain, "field 'tvExplain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeDetailActivity target = this.target;
    // Clearing target before touching any other field means a repeated call fails at once instead
    // of running on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReplaceOrSave = null;
    target.btnRevertOrCancel = null;
    target.ivKeyIcon = null;
    target.mvKeyPic = null;
    target.codeValue = null;
    target.tvExplain = null;

    // The listener is removed from the stored view, not from the target's field, which has just
    // been set to null.
    viewReplaceOrSave.setOnClickListener(null);
    viewReplaceOrSave = null;
    viewRevertOrCancel.setOnClickListener(null);
    viewRevertOrCancel = null;
  }
}

/*
 * Butter Knife view binder for CommentActivity. It finds the title bar, the comment EditText and
 * the length counter by id, in the window's decor view or a given view, and writes them into the
 * activity's fields. unbind nulls those fields and forgets the target.
 */
package com.calvato.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.base.BaseTitleBar;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", BaseTitleBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mContent'", EditText.class);
    target.mContentLength = Utils.findRequiredViewAsType(source, R.id.tv_comment_length, "field 'mContentLength'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // unbind may run once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mContent = null;
    target.mContentLength = null;
  }
}

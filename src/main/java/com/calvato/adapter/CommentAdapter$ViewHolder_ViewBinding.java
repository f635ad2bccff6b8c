/*
 * Binds the five views of a comment row to the CommentAdapter.ViewHolder fields by id, and
 * releases them in unbind. The constructor runs on the UI thread with the inflated row, and unbind
 * may be called only once.
 */
package com.calvato.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.ui.widget.CircleImageView;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.ViewHolder target;

  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mLikeNum'", TextView.class);
    target.mCommentHead = Utils.findRequiredViewAsType(source, R.id.civ_comment_head, "field 'mCommentHead'", CircleImageView.class);
    target.mCommentName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'mCommentName'", TextView.class);
    target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mCommentContent'", TextView.class);
    target.mCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'mCommentTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.ViewHolder target = this.target;
    // target is cleared before the fields are, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLikeNum = null;
    target.mCommentHead = null;
    target.mCommentName = null;
    target.mCommentContent = null;
    target.mCommentTime = null;
  }
}

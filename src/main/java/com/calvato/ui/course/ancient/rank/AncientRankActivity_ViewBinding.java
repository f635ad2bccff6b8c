/*
 * Connects the views of the ranking screen's layout to the fields of an AncientRankActivity, and
 * clears them again. The constructors look up each view by id in the given root, or in the
 * activity window's decor view, and assign it to the matching field. unbind nulls the same fields
 * so the views can be released.
 */
package com.calvato.ui.course.ancient.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.ui.widget.CircleImageView;

public class AncientRankActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings have already
   * been released.
   */
  private AncientRankActivity target;

  @UiThread
  public AncientRankActivity_ViewBinding(AncientRankActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AncientRankActivity_ViewBinding(AncientRankActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type. The
    // quoted field name only appears in that error message.
    target.mContentRV = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'mContentRV'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgImg'", ImageView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.ci_user_head, "field 'userHead'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
    target.rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'rank'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'score'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AncientRankActivity target = this.target;
    // A second unbind fails here instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that reads these fields, such as a callback that arrives late, sees
    // null.
    target.mContentRV = null;
    target.toolbar = null;
    target.headLayout = null;
    target.appBarLayout = null;
    target.bgImg = null;
    target.userHead = null;
    target.userName = null;
    target.rank = null;
    target.score = null;
    target.collapsingToolbarLayout = null;
  }
}

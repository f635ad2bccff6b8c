/*
 * Finds the activity's title bar, list, scroll view, image and commit button in the given view
 * tree and stores them in its fields. Commit clicks are routed to onClick through a
 * DebouncingOnClickListener. The single-argument constructor searches the activity window's decor
 * view. unbind nulls the fields and detaches the click listener; a second unbind throws
 * IllegalStateException.
 */
package com.calvato.ui.adultresearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.base.BaseTitleBar;

public class AdultWordPractiseActivity_ViewBinding implements Unbinder {
  private AdultWordPractiseActivity target;

  /**
   * Keeps the commit button so unbind can remove its listener after the activity's field has been
   * cleared.
   */
  private View view2131296322;

  @UiThread
  public AdultWordPractiseActivity_ViewBinding(AdultWordPractiseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdultWordPractiseActivity_ViewBinding(final AdultWordPractiseActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'mTitleBar'", BaseTitleBar.class);
    target.rv_issues = Utils.findRequiredViewAsType(source, R.id.rv_issues, "field 'rv_issues'", RecyclerView.class);
    target.nsv_content = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'nsv_content'", NestedScrollView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    // One lookup serves both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClick'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdultWordPractiseActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.rv_issues = null;
    target.nsv_content = null;
    target.iv_img = null;
    target.btn_commit = null;

    view2131296322.setOnClickListener(null);
    view2131296322 = null;
  }
}

/*
 * Binds ErrorWordListActivity's views for ButterKnife and routes taps on the study button and the
 * left toolbar image to the activity's onClick. The one-argument constructor searches from the
 * window's decor view. The two-argument constructor looks up each required view, stores the four
 * fields and keeps the two tapped views so unbind can detach their listeners.
 */
package com.calvato.ui.funnyword.errorList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.widget.xtablayout.XTabLayout;

public class ErrorWordListActivity_ViewBinding implements Unbinder {
  private ErrorWordListActivity target;

  private View tvStudyView;

  private View toolLeftView;

  @UiThread
  public ErrorWordListActivity_ViewBinding(ErrorWordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorWordListActivity_ViewBinding(final ErrorWordListActivity target, View source) {
    this.target = target;

    View view;
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", XTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.title_bar_tv = Utils.findRequiredViewAsType(source, R.id.title_bar_tv, "field 'title_bar_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_study, "field 'tv_study' and method 'onClick'");
    target.tv_study = Utils.castView(view, R.id.tv_study, "field 'tv_study'", TextView.class);
    tvStudyView = view;
    // ButterKnife's debouncing listener drops a tap that arrives before the previous one has been
    // cleared on the main thread, which guards against double taps starting the study screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_left_img, "method 'onClick'");
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorWordListActivity target = this.target;
    // unbind works only once: target is cleared first, so a second call throws. Removing the click
    // listeners stops the views from holding on to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_layout = null;
    target.viewpager = null;
    target.title_bar_tv = null;
    target.tv_study = null;

    tvStudyView.setOnClickListener(null);
    tvStudyView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
  }
}

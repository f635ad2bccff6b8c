/*
 * Binds WordChooseActivity's title, counter and speaker views to the views with matching ids, and
 * routes clicks on iv_read, tool_left_img and tv_show_tip to its onClick through
 * DebouncingOnClickListener instances. The clickable views are kept in fields so unbind can detach
 * their listeners. unbind then nulls the activity's view fields, and a second call throws
 * IllegalStateException.
 */
package com.calvato.ui.funnyword.practise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class WordChooseActivity_ViewBinding implements Unbinder {
  private WordChooseActivity target;

  private View viewIvRead;

  private View viewToolLeftImg;

  private View viewTvShowTip;

  @UiThread
  public WordChooseActivity_ViewBinding(WordChooseActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordChooseActivity_ViewBinding(final WordChooseActivity target, View source) {
    this.target = target;

    View view;
    target.title_bar_tv = Utils.findRequiredViewAsType(source, R.id.title_bar_tv, "field 'title_bar_tv'", TextView.class);
    target.ll_count = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'll_count'", LinearLayout.class);
    target.tv_current_no = Utils.findRequiredViewAsType(source, R.id.tv_current_no, "field 'tv_current_no'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    // iv_read is both a field and a click target, so it is found once, then cast to ImageView and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.iv_read, "field 'iv_read' and method 'onClick'");
    target.iv_read = Utils.castView(view, R.id.iv_read, "field 'iv_read'", ImageView.class);
    viewIvRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views only get listeners; no field on the activity holds them.
    view = Utils.findRequiredView(source, R.id.tool_left_img, "method 'onClick'");
    viewToolLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_tip, "method 'onClick'");
    viewTvShowTip = view;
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
    WordChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar_tv = null;
    target.ll_count = null;
    target.tv_current_no = null;
    target.tv_total = null;
    target.iv_read = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // cleared activity.
    viewIvRead.setOnClickListener(null);
    viewIvRead = null;
    viewToolLeftImg.setOnClickListener(null);
    viewToolLeftImg = null;
    viewTvShowTip.setOnClickListener(null);
    viewTvShowTip = null;
  }
}

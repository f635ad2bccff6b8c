/*
 * Looks up WordListActivity's tab layout, view pager and title label in the layout, and attaches a
 * debounced listener on the back arrow that forwards to the activity's onClick. unbind clears
 * those fields and the listener. It throws if it is called after the bindings have already been
 * cleared.
 */
package com.calvato.ui.funnyword.wordlist;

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

public class WordListActivity_ViewBinding implements Unbinder {
  private WordListActivity target;

  private View toolLeftImgView;

  @UiThread
  public WordListActivity_ViewBinding(WordListActivity target) {
    // The window's decor view is used as the root in which each id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordListActivity_ViewBinding(final WordListActivity target, View source) {
    this.target = target;

    View view;
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", XTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.title_bar_tv = Utils.findRequiredViewAsType(source, R.id.title_bar_tv, "field 'title_bar_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_left_img, "method 'onClick'");
    toolLeftImgView = view;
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
    WordListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_layout = null;
    target.viewpager = null;
    target.title_bar_tv = null;

    // The listener is removed before the view reference is dropped, so the view no longer holds
    // the listener that refers back to the activity.
    toolLeftImgView.setOnClickListener(null);
    toolLeftImgView = null;
  }
}

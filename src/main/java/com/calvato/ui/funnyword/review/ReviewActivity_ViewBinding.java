/*
 * Connects ReviewActivity's three count labels and four clickable views to the layout, and later
 * removes that wiring. The constructor looks up each required view by id and stores the labels
 * into the activity's fields. It gives each clickable view a debouncing listener that forwards to
 * the activity's single onClick, which then switches on the view id. unbind can succeed only once:
 * it nulls the activity's fields and detaches the four listeners.
 */
package com.calvato.ui.funnyword.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  private ReviewActivity target;

  private View toolLeftImgView;

  private View listenView;

  private View spellView;

  private View chooseView;

  @UiThread
  public ReviewActivity_ViewBinding(ReviewActivity target) {
    // With no source view given, the activity window's decor view is the root searched for every
    // id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw, naming the field or method, when an id is missing from the
    // layout, so the layout must contain every id used here.
    target.tv_listen_total = Utils.findRequiredViewAsType(source, R.id.tv_listen_total, "field 'tv_listen_total'", TextView.class);
    target.tv_spell_total = Utils.findRequiredViewAsType(source, R.id.tv_spell_total, "field 'tv_spell_total'", TextView.class);
    target.tv_choose_total = Utils.findRequiredViewAsType(source, R.id.tv_choose_total, "field 'tv_choose_total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_left_img, "method 'onClick'");
    // Each clickable view is kept in its own field so unbind can remove its listener later.
    toolLeftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_listen, "method 'onClick'");
    listenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_spell, "method 'onClick'");
    spellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose, "method 'onClick'");
    chooseView = view;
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
    ReviewActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_listen_total = null;
    target.tv_spell_total = null;
    target.tv_choose_total = null;

    toolLeftImgView.setOnClickListener(null);
    toolLeftImgView = null;
    listenView.setOnClickListener(null);
    listenView = null;
    spellView.setOnClickListener(null);
    spellView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
  }
}

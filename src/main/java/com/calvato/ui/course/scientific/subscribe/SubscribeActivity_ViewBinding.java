/*
 * Connects SubscribeActivity's views to its field and handlers. The constructor looks up iv_pic
 * and iv_back under a root view, assigns mPicIv, and routes long clicks to onLongClick and clicks
 * to onClick. unbind reverses this by clearing the field and both listeners, and calling it a
 * second time throws.
 */
package com.calvato.ui.course.scientific.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class SubscribeActivity_ViewBinding implements Unbinder {
  private SubscribeActivity target;

  private View ivPicView;

  private View ivBackView;

  @UiThread
  public SubscribeActivity_ViewBinding(SubscribeActivity target) {
    // The window's decor view is used as the root, so the ids are searched for across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeActivity_ViewBinding(final SubscribeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'mPicIv' and method 'onLongClick'");
    target.mPicIv = Utils.castView(view, R.id.iv_pic, "field 'mPicIv'", ImageView.class);
    ivPicView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // Debouncing drops a rapid second click, so the back button cannot finish the activity twice
    // from one quick double tap.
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
    SubscribeActivity target = this.target;
    // A cleared target marks bindings that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicIv = null;

    // Removing the listeners keeps the views from holding this binding and its activity after
    // unbinding.
    ivPicView.setOnLongClickListener(null);
    ivPicView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

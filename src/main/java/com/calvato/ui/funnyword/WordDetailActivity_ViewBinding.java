/*
 * Binds the activity's fields to views found under the given root and attaches debounced click
 * listeners, each of which forwards to the activity's onClick, following Butter Knife's Unbinder
 * contract. The single-argument constructor uses the activity window's decor view as the root.
 * unbind clears every bound field, detaches the seven listeners, and refuses to run twice.
 */
package com.calvato.ui.funnyword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.video.StandardLayoutVideo;

public class WordDetailActivity_ViewBinding implements Unbinder {
  private WordDetailActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the activity
   * fields have been cleared.
   */
  private View wordView;
  private View playView;
  private View collectView;
  private View addCreditedView;
  private View backView;
  private View deleteView;
  private View editView;

  @UiThread
  public WordDetailActivity_ViewBinding(WordDetailActivity activity) {
    // Searches the whole window, so every bound id must exist somewhere in the activity's layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WordDetailActivity_ViewBinding(final WordDetailActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups fail with the given description when the id is missing or
    // the view has the wrong type.
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", StandardLayoutVideo.class);
    view = Utils.findRequiredView(source, R.id.tv_word, "field 'tv_word' and method 'onClick'");
    target.tv_word = Utils.castView(view, R.id.tv_word, "field 'tv_word'", TextView.class);
    wordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_symbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tv_symbol'", TextView.class);
    target.tv_meaning = Utils.findRequiredViewAsType(source, R.id.tv_meaning, "field 'tv_meaning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_memory = Utils.findRequiredViewAsType(source, R.id.tv_memory, "field 'tv_memory'", TextView.class);
    target.tv_my_memory = Utils.findRequiredViewAsType(source, R.id.tv_my_memory, "field 'tv_my_memory'", TextView.class);
    target.tv_memory_title = Utils.findRequiredViewAsType(source, R.id.tv_memory_title, "field 'tv_memory_title'", TextView.class);
    target.tv_video_title = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tv_video_title'", TextView.class);
    target.ll_example = Utils.findRequiredViewAsType(source, R.id.ll_example, "field 'll_example'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tv_collect' and method 'onClick'");
    target.tv_collect = Utils.castView(view, R.id.tv_collect, "field 'tv_collect'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_my_credited = Utils.findRequiredViewAsType(source, R.id.rl_my_credited, "field 'rl_my_credited'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_credited, "field 'tv_add_credited' and method 'onClick'");
    target.tv_add_credited = Utils.castView(view, R.id.tv_add_credited, "field 'tv_add_credited'", TextView.class);
    addCreditedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onClick'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_del and iv_edit have no matching field in the activity; they are found only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.iv_del, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onClick'");
    editView = view;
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
    WordDetailActivity target = this.target;
    // A second call fails here because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailPlayer = null;
    target.tv_word = null;
    target.tv_symbol = null;
    target.tv_meaning = null;
    target.iv_play = null;
    target.tv_memory = null;
    target.tv_my_memory = null;
    target.tv_memory_title = null;
    target.tv_video_title = null;
    target.ll_example = null;
    target.tv_collect = null;
    target.rl_my_credited = null;
    target.tv_add_credited = null;
    target.tv_back = null;

    // Detaching the listeners stops the views from calling back into the activity after unbinding.
    wordView.setOnClickListener(null);
    wordView = null;
    playView.setOnClickListener(null);
    playView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    addCreditedView.setOnClickListener(null);
    addCreditedView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}

/*
 * Connects the views of the choose-question layout to WordChooseFragment's fields and routes
 * clicks on the word, the play icon and the four option rows to its onClick. The constructor looks
 * up every view by id in the given root and casts those stored in fields to their declared types.
 * It also keeps the six clickable views in its own fields. unbind reverses this once: it clears
 * the fragment's view fields and the six click listeners, and throws if called again.
 */
package com.calvato.ui.funnyword.practise.fragment;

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

public class WordChooseFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private WordChooseFragment target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View wordView;
  private View playView;
  private View optionOneView;
  private View optionTwoView;
  private View optionThreeView;
  private View optionFourView;

  @UiThread
  public WordChooseFragment_ViewBinding(final WordChooseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout; the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_word, "field 'tv_word' and method 'onClick'");
    target.tv_word = Utils.castView(view, R.id.tv_word, "field 'tv_word'", TextView.class);
    wordView = view;
    // DebouncingOnClickListener forwards a click to the fragment's onClick but filters repeated
    // clicks in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_symbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tv_symbol'", TextView.class);
    target.ll_voice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
    target.tv_option_one = Utils.findRequiredViewAsType(source, R.id.tv_option_one, "field 'tv_option_one'", TextView.class);
    target.tv_option_two = Utils.findRequiredViewAsType(source, R.id.tv_option_two, "field 'tv_option_two'", TextView.class);
    target.tv_option_three = Utils.findRequiredViewAsType(source, R.id.tv_option_three, "field 'tv_option_three'", TextView.class);
    target.tv_option_four = Utils.findRequiredViewAsType(source, R.id.tv_option_four, "field 'tv_option_four'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_option_one_answer = Utils.findRequiredViewAsType(source, R.id.iv_option_one_answer, "field 'iv_option_one_answer'", ImageView.class);
    target.iv_option_two_answer = Utils.findRequiredViewAsType(source, R.id.iv_option_two_answer, "field 'iv_option_two_answer'", ImageView.class);
    target.iv_option_three_answer = Utils.findRequiredViewAsType(source, R.id.iv_option_three_answer, "field 'iv_option_three_answer'", ImageView.class);
    target.iv_option_four_answer = Utils.findRequiredViewAsType(source, R.id.iv_option_four_answer, "field 'iv_option_four_answer'", ImageView.class);
    // The option rows have no field in the fragment, only a click handler, so they are looked up
    // without a cast.
    view = Utils.findRequiredView(source, R.id.rl_one, "method 'onClick'");
    optionOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_two, "method 'onClick'");
    optionTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_three, "method 'onClick'");
    optionThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_four, "method 'onClick'");
    optionFourView = view;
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
    WordChooseFragment target = this.target;
    // A second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_word = null;
    target.tv_symbol = null;
    target.ll_voice = null;
    target.tv_option_one = null;
    target.tv_option_two = null;
    target.tv_option_three = null;
    target.tv_option_four = null;
    target.iv_play = null;
    target.iv_option_one_answer = null;
    target.iv_option_two_answer = null;
    target.iv_option_three_answer = null;
    target.iv_option_four_answer = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // listener classes after unbinding.
    wordView.setOnClickListener(null);
    wordView = null;
    playView.setOnClickListener(null);
    playView = null;
    optionOneView.setOnClickListener(null);
    optionOneView = null;
    optionTwoView.setOnClickListener(null);
    optionTwoView = null;
    optionThreeView.setOnClickListener(null);
    optionThreeView = null;
    optionFourView.setOnClickListener(null);
    optionFourView = null;
  }
}

/*
 * Binds the word input and the play icon of the listen layout to WordListenFragment, and forwards
 * play-icon clicks to its onClick through a click filter. unbind clears both fields and the
 * listener, and throws if the bindings were already cleared.
 */
package com.calvato.ui.funnyword.practise.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.widget.WordInputView;

public class WordListenFragment_ViewBinding implements Unbinder {
  private WordListenFragment target;

  private View playView;

  @UiThread
  public WordListenFragment_ViewBinding(final WordListenFragment target, View source) {
    this.target = target;

    View view;
    target.wordInput = Utils.findRequiredViewAsType(source, R.id.word_input, "field 'wordInput'", WordInputView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    playView = view;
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
    WordListenFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordInput = null;
    target.iv_play = null;

    playView.setOnClickListener(null);
    playView = null;
  }
}

/*
 * Binds the word input and the meaning text of the spell layout to WordSpellFragment; no click
 * handlers are attached. unbind nulls both fields once and throws if called after the bindings are
 * cleared.
 */
package com.calvato.ui.funnyword.practise.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.widget.WordInputView;

public class WordSpellFragment_ViewBinding implements Unbinder {
  private WordSpellFragment target;

  @UiThread
  public WordSpellFragment_ViewBinding(WordSpellFragment target, View source) {
    this.target = target;

    target.wordInput = Utils.findRequiredViewAsType(source, R.id.word_input, "field 'wordInput'", WordInputView.class);
    target.tv_meaning = Utils.findRequiredViewAsType(source, R.id.tv_meaning, "field 'tv_meaning'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordSpellFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordInput = null;
    target.tv_meaning = null;
  }
}

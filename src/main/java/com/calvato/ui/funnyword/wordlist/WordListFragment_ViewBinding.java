/*
 * Looks up the fragment's RecyclerView by id inside the given source view and stores it in
 * mWordList. unbind nulls that field, and throws if it is called again. There is no constructor
 * without a source view, so the caller must always supply the fragment's view.
 */
package com.calvato.ui.funnyword.wordlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class WordListFragment_ViewBinding implements Unbinder {
  private WordListFragment target;

  @UiThread
  public WordListFragment_ViewBinding(WordListFragment target, View source) {
    this.target = target;

    target.mWordList = Utils.findRequiredViewAsType(source, R.id.rv_word_list, "field 'mWordList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWordList = null;
  }
}

/*
 * Butter Knife binding for AudioListActivity. The one-argument constructor binds against the
 * window's decor view and fills the list field with the required RecyclerView. unbind nulls that
 * field and throws if it is called a second time.
 */
package com.calvato.ui.audioplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class AudioListActivity_ViewBinding implements Unbinder {
  private AudioListActivity target;

  @UiThread
  public AudioListActivity_ViewBinding(AudioListActivity target) {
    // Delegates with the decor view so every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioListActivity_ViewBinding(AudioListActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.rv_audio_list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}

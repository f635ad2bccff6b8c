/*
 * Looks up the document WebView and the embedded player by id and assigns them to
 * LookDraftActivity's fields. unbind nulls both fields and throws if it is called a second time.
 * No click listeners are set here, so unbind only clears fields.
 */
package com.calvato.ui.audioplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.video.StandardLayoutVideo;

public class LookDraftActivity_ViewBinding implements Unbinder {
  private LookDraftActivity target;

  @UiThread
  public LookDraftActivity_ViewBinding(LookDraftActivity target) {
    // The decor view is the lookup root, so both ids must be present in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookDraftActivity_ViewBinding(LookDraftActivity target, View source) {
    this.target = target;

    target.webView_content = Utils.findRequiredViewAsType(source, R.id.webView_content, "field 'webView_content'", WebView.class);
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", StandardLayoutVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookDraftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView_content = null;
    target.detailPlayer = null;
  }
}

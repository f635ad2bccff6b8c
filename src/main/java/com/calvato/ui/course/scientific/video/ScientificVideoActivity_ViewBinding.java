/*
 * Finds the R.id.landscape_video view in the given root and assigns it to mVideoPlayer. The
 * default root is the window's decor view. unbind clears the field. Butter Knife's
 * findRequiredViewAsType throws when the view is missing or of another type.
 */
package com.calvato.ui.course.scientific.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.video.LandscapeVideo;

public class ScientificVideoActivity_ViewBinding implements Unbinder {
  private ScientificVideoActivity target;

  @UiThread
  public ScientificVideoActivity_ViewBinding(ScientificVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScientificVideoActivity_ViewBinding(ScientificVideoActivity target, View source) {
    this.target = target;

    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.landscape_video, "field 'mVideoPlayer'", LandscapeVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScientificVideoActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
  }
}

/*
 * Connects LookBigPicActivity's ViewPager and counter TextView fields to their views by id, and
 * clears them again on unbind.
 */
package com.calvato.ui.memorypalace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class LookBigPicActivity_ViewBinding implements Unbinder {
  private LookBigPicActivity target;

  @UiThread
  public LookBigPicActivity_ViewBinding(LookBigPicActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookBigPicActivity_ViewBinding(LookBigPicActivity target, View source) {
    this.target = target;

    target.vpPic = Utils.findRequiredViewAsType(source, R.id.vp_pic, "field 'vpPic'", ViewPager.class);
    target.indication = Utils.findRequiredViewAsType(source, R.id.tv_indication, "field 'indication'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookBigPicActivity target = this.target;
    // Unbinding twice throws. target is cleared on the first call, so any later call fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPic = null;
    target.indication = null;
  }
}

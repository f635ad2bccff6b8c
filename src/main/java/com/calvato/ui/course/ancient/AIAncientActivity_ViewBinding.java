/*
 * Butter Knife binding for AIAncientActivity: it finds the AncientTextView by id in the given
 * root, or else in the decor view, and assigns it to mAncientContent. unbind clears that field and
 * may run only once.
 */
package com.calvato.ui.course.ancient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.widget.AncientTextView;

public class AIAncientActivity_ViewBinding implements Unbinder {
  private AIAncientActivity target;

  @UiThread
  public AIAncientActivity_ViewBinding(AIAncientActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AIAncientActivity_ViewBinding(AIAncientActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not an AncientTextView.
    target.mAncientContent = Utils.findRequiredViewAsType(source, R.id.tv_ancient_content, "field 'mAncientContent'", AncientTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AIAncientActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAncientContent = null;
  }
}

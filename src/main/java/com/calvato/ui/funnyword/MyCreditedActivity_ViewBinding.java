/*
 * Connects MyCreditedActivity's four view fields and its two clickable views to the layout with
 * ButterKnife helpers, sending both clicks to the activity's onClick. The one-argument constructor
 * searches the activity's whole decor view. The required-view lookups fail when an id is absent
 * from the layout. unbind clears the fields and detaches both listeners, and a second call throws
 * IllegalStateException.
 */
package com.calvato.ui.funnyword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class MyCreditedActivity_ViewBinding implements Unbinder {
  private MyCreditedActivity target;

  /**
   * Kept so unbind can detach the save listener.
   */
  private View viewTvSave;

  private View viewToolLeftImg;

  @UiThread
  public MyCreditedActivity_ViewBinding(MyCreditedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCreditedActivity_ViewBinding(final MyCreditedActivity target, View view) {
    this.target = target;

    View view1;
    target.et_my_credited = Utils.findRequiredViewAsType(view, R.id.et_my_credited, "field 'et_my_credited'", EditText.class);
    target.tv_current_number = Utils.findRequiredViewAsType(view, R.id.tv_current_number, "field 'tv_current_number'", TextView.class);
    target.tv_word = Utils.findRequiredViewAsType(view, R.id.tv_word, "field 'tv_word'", TextView.class);
    target.tv_meaning = Utils.findRequiredViewAsType(view, R.id.tv_meaning, "field 'tv_meaning'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.tv_save, "method 'onClick'");
    viewTvSave = view1;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, on
    // top of the ClickThrottle check in onClick.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tool_left_img, "method 'onClick'");
    viewToolLeftImg = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCreditedActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_my_credited = null;
    target.tv_current_number = null;
    target.tv_word = null;
    target.tv_meaning = null;

    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewToolLeftImg.setOnClickListener(null);
    viewToolLeftImg = null;
  }
}

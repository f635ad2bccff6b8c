/*
 * Wires MpLevelSelectActivity's grid and two title views to their ids, and routes clicks on the
 * next button to clickEvent. unbind clears those fields and detaches the click listener.
 */
package com.calvato.ui.memorypalace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class MpLevelSelectActivity_ViewBinding implements Unbinder {
  private MpLevelSelectActivity target;

  /**
   * Kept so unbind can remove the listener installed on the next button.
   */
  private View nextButtonView;

  @UiThread
  public MpLevelSelectActivity_ViewBinding(MpLevelSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpLevelSelectActivity_ViewBinding(final MpLevelSelectActivity target, View source) {
    this.target = target;

    View view;
    target.rvLevel = Utils.findRequiredViewAsType(source, R.id.rv_mp_level, "field 'rvLevel'", RecyclerView.class);
    target.levelTitle = Utils.findRequiredViewAsType(source, R.id.tv_level_title, "field 'levelTitle'", TextView.class);
    target.levelSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_level_subTitle, "field 'levelSubTitle'", TextView.class);
    // The lookup is required, so a layout without btn_mp_level_next makes binding throw instead of
    // leaving the button unwired.
    view = Utils.findRequiredView(source, R.id.btn_mp_level_next, "method 'clickEvent'");
    nextButtonView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the first one's
    // handling has been re-enabled on the main thread, so a quick double tap calls clickEvent only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MpLevelSelectActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLevel = null;
    target.levelTitle = null;
    target.levelSubTitle = null;

    // Clearing the listener drops the anonymous listener's reference to target along with the view
    // reference.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}

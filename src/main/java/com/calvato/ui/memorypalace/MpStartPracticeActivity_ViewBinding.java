/*
 * Binds the space list of MpStartPracticeActivity to its field and sends clicks on both the
 * look-palace and the start-challenge buttons to the same clickEvent, each through a debouncing
 * listener. The one-argument constructor uses the activity's decor view as the lookup root. unbind
 * clears the field and both listeners, and throws if called again.
 */
package com.calvato.ui.memorypalace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class MpStartPracticeActivity_ViewBinding implements Unbinder {
  private MpStartPracticeActivity target;

  /**
   * Each button is kept in its own field so unbind can detach exactly the listener it attached.
   */
  private View viewLookPalace;

  private View viewStartChallenge;

  @UiThread
  public MpStartPracticeActivity_ViewBinding(MpStartPracticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpStartPracticeActivity_ViewBinding(final MpStartPracticeActivity target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_look_palace, "method 'clickEvent'");
    viewLookPalace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_start_challenge, "method 'clickEvent'");
    viewStartChallenge = view;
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
    MpStartPracticeActivity target = this.target;
    // The target is cleared before the views, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;

    viewLookPalace.setOnClickListener(null);
    viewLookPalace = null;
    viewStartChallenge.setOnClickListener(null);
    viewStartChallenge = null;
  }
}

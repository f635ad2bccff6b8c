/*
 * Binds CodeTestLevelSelectActivity's view fields to views in its layout and routes the start
 * button's clicks and the two step buttons' touches to the activity's handlers. The constructor
 * looks up each view by id, failing if one is missing or of the wrong type. It keeps the views
 * that carry listeners so unbind can detach them. unbind clears the activity's view fields and
 * listeners and can succeed only once.
 */
package com.calvato.ui.course.code;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.widget.RatingBar;

public class CodeTestLevelSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private CodeTestLevelSelectActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View startView;

  private View addView;

  private View lessView;

  @UiThread
  public CodeTestLevelSelectActivity_ViewBinding(CodeTestLevelSelectActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CodeTestLevelSelectActivity_ViewBinding(final CodeTestLevelSelectActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_code_test_start, "field 'btnStart' and method 'clickEvent'");
    target.btnStart = Utils.castView(view, R.id.btn_code_test_start, "field 'btnStart'", TextView.class);
    startView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to clickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.sbLevelProgress = Utils.findRequiredViewAsType(source, R.id.sb_code_test_progress, "field 'sbLevelProgress'", SeekBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_code_test_time, "field 'tvTime'", TextView.class);
    target.rbLevel = Utils.findRequiredViewAsType(source, R.id.rv_code_test_level, "field 'rbLevel'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.iv_code_test_add, "method 'touchEvent'");
    addView = view;
    // Both step buttons forward to the same touchEvent, which tells them apart by view id.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.touchEvent(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_test_less, "method 'touchEvent'");
    lessView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.touchEvent(v, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeTestLevelSelectActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStart = null;
    target.sbLevelProgress = null;
    target.tvTime = null;
    target.rbLevel = null;

    // Listeners are removed so the views no longer call back into the released activity.
    startView.setOnClickListener(null);
    startView = null;
    addView.setOnTouchListener(null);
    addView = null;
    lessView.setOnTouchListener(null);
    lessView = null;
  }
}

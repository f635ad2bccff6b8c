/*
 * ButterKnife view binding for OpenedVipFragment. The constructor looks up each required view in
 * the inflated root, assigns it to the fragment's fields and hooks both image views to clickEvent.
 * unbind reverses this and may be called only once.
 */
package com.calvato.ui.main.vip.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class OpenedVipFragment_ViewBinding implements Unbinder {
  private OpenedVipFragment target;

  /**
   * Kept so unbind can remove the click listener from the ancient-poem image after the fragment
   * field is cleared.
   */
  private View viewAiAncient;

  private View viewFunWord;

  @UiThread
  public OpenedVipFragment_ViewBinding(final OpenedVipFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so a layout mismatch fails at bind time.
    target.gv_duty_course = Utils.findRequiredViewAsType(source, R.id.gv_duty_course, "field 'gv_duty_course'", GridView.class);
    target.gv_light_course = Utils.findRequiredViewAsType(source, R.id.gv_light_course, "field 'gv_light_course'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_ai_ancient, "field 'iv_ai_ancient' and method 'clickEvent'");
    target.iv_ai_ancient = Utils.castView(view, R.id.iv_ai_ancient, "field 'iv_ai_ancient'", ImageView.class);
    viewAiAncient = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled. It then forwards the clicked view to clickEvent, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fun_word, "field 'iv_fun_word' and method 'clickEvent'");
    target.iv_fun_word = Utils.castView(view, R.id.iv_fun_word, "field 'iv_fun_word'", ImageView.class);
    viewFunWord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenedVipFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_duty_course = null;
    target.gv_light_course = null;
    target.iv_ai_ancient = null;
    target.iv_fun_word = null;
    target.tv_title = null;

    // Listeners are detached so the views no longer reference the fragment through them.
    viewAiAncient.setOnClickListener(null);
    viewAiAncient = null;
    viewFunWord.setOnClickListener(null);
    viewFunWord = null;
  }
}

/*
 * Binds the pager, the number picker and the surrounding layout of MpSelectSubjectActivity to its
 * fields by id, and sends start-button clicks to clickEvent through a debouncing listener. The
 * one-argument constructor looks the views up in the activity's decor view. unbind clears the
 * fields and the click listener, and throws if called a second time.
 */
package com.calvato.ui.memorypalace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.widget.scrollpick.StringScrollPicker;

public class MpSelectSubjectActivity_ViewBinding implements Unbinder {
  private MpSelectSubjectActivity target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View viewBtnStart;

  @UiThread
  public MpSelectSubjectActivity_ViewBinding(MpSelectSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpSelectSubjectActivity_ViewBinding(final MpSelectSubjectActivity target, View source) {
    this.target = target;

    View view;
    target.vpSubject = Utils.findRequiredViewAsType(source, R.id.vp_select_subject, "field 'vpSubject'", ViewPager.class);
    target.spSubjectNum = Utils.findRequiredViewAsType(source, R.id.sp_select_subject_num, "field 'spSubjectNum'", StringScrollPicker.class);
    target.llSubject = Utils.findRequiredViewAsType(source, R.id.ll_select_subject, "field 'llSubject'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'clickEvent'");
    viewBtnStart = view;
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
    MpSelectSubjectActivity target = this.target;
    // The target is nulled first, so a repeat call fails here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpSubject = null;
    target.spSubjectNum = null;
    target.llSubject = null;

    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
  }
}

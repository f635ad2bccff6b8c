/*
 * Binds the views of MyPalaceActivity by id from a source view and sends clicks on two buttons to
 * its clickEvent. It fills six fields: two RecyclerViews, two LinearLayouts, an EditText for the
 * palace name and a RelativeLayout for the default tip. The practice and add buttons both route to
 * the one clickEvent through debouncing listeners, and it must tell them apart by view id. The
 * one-argument constructor uses the activity's decor view as the root. unbind nulls every field
 * and detaches both listeners; a second call throws IllegalStateException.
 */
package com.calvato.ui.memorypalace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class MyPalaceActivity_ViewBinding implements Unbinder {
  private MyPalaceActivity target;

  /**
   * Kept so unbind can remove the listener from the practice button.
   */
  private View viewPractice;

  /**
   * Kept so unbind can remove the listener from the add button.
   */
  private View viewAdd;

  @UiThread
  public MyPalaceActivity_ViewBinding(MyPalaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPalaceActivity_ViewBinding(final MyPalaceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so the layout must hold
    // all six views.
    target.rvPalace = Utils.findRequiredViewAsType(source, R.id.rv_my_palace_list, "field 'rvPalace'", RecyclerView.class);
    target.rvShareList = Utils.findRequiredViewAsType(source, R.id.rv_share_list, "field 'rvShareList'", RecyclerView.class);
    target.llPractice = Utils.findRequiredViewAsType(source, R.id.ll_my_palace_practice, "field 'llPractice'", LinearLayout.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_my_palace_add, "field 'llAdd'", LinearLayout.class);
    target.etPalaceName = Utils.findRequiredViewAsType(source, R.id.et_my_palace_name, "field 'etPalaceName'", EditText.class);
    target.myPalaceDefaultTip = Utils.findRequiredViewAsType(source, R.id.ll_my_palace_default_tip, "field 'myPalaceDefaultTip'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_my_palace_practice, "method 'clickEvent'");
    viewPractice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_palace_add, "method 'clickEvent'");
    viewAdd = view;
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
    MyPalaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so repeat calls are caught by the check above.
    this.target = null;

    target.rvPalace = null;
    target.rvShareList = null;
    target.llPractice = null;
    target.llAdd = null;
    target.etPalaceName = null;
    target.myPalaceDefaultTip = null;

    viewPractice.setOnClickListener(null);
    viewPractice = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}

/*
 * Connects PersonInfoActivity's annotated fields and click handler to the views in its layout, and
 * later disconnects them. The constructor looks up each view by id, assigns it into the activity
 * and routes clicks on the male, female and OK buttons to onClick. unbind undoes every step. The
 * click views are kept in fields only so that unbind can remove their listeners.
 */
package com.calvato.ui.personInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.ui.WheelView.view.WheelView;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  private View viewRbMale;

  private View viewRbFemale;

  private View viewBtnOk;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has the wrong type, and the field
    // name goes into the message.
    target.mWheelView = Utils.findRequiredViewAsType(source, R.id.wheelview, "field 'mWheelView'", WheelView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", BaseTitleBar.class);
    target.mMaleSelect = Utils.findRequiredViewAsType(source, R.id.iv_male_select, "field 'mMaleSelect'", ImageView.class);
    target.mFemaleSelect = Utils.findRequiredViewAsType(source, R.id.iv_female_select, "field 'mFemaleSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rb_male, "method 'onClick'");
    viewRbMale = view;
    // The debouncing listener ignores clicks that follow in quick succession until it re-enables
    // itself on the main thread, so a fast double press on OK does not send two updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_female, "method 'onClick'");
    viewRbFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // Clearing target first makes a second call fail here instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWheelView = null;
    target.mTitleBar = null;
    target.mMaleSelect = null;
    target.mFemaleSelect = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners after unbinding.
    viewRbMale.setOnClickListener(null);
    viewRbMale = null;
    viewRbFemale.setOnClickListener(null);
    viewRbFemale = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}

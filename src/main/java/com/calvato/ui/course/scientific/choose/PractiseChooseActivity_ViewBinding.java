/*
 * Connects PractiseChooseActivity to its views: it looks up the background layout and owl image
 * into the activity's fields, and attaches click listeners to the test, practice, lecture and back
 * views that all forward to the activity's onClick. Each clicked view is kept so unbind can later
 * detach its listener and clear every reference.
 */
package com.calvato.ui.course.scientific.choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class PractiseChooseActivity_ViewBinding implements Unbinder {
  private PractiseChooseActivity target;

  private View llTestView;

  private View llPractiseView;

  private View llLectureView;

  private View ivBackView;

  @UiThread
  public PractiseChooseActivity_ViewBinding(PractiseChooseActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PractiseChooseActivity_ViewBinding(final PractiseChooseActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the id is absent from the layout or the view is not of the
    // requested type.
    target.constraint_main = Utils.findRequiredViewAsType(source, R.id.constraint_main, "field 'constraint_main'", ConstraintLayout.class);
    target.mOwlIV = Utils.findRequiredViewAsType(source, R.id.iv_owl, "field 'mOwlIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_test, "method 'onClick'");
    llTestView = view;
    // The debouncing listener filters rapid repeat clicks before they reach onClick, alongside the
    // activity's own busy flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_practise, "method 'onClick'");
    llPractiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lecture, "method 'onClick'");
    llLectureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PractiseChooseActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraint_main = null;
    target.mOwlIV = null;

    // Removing the listeners stops the views from holding the activity through their anonymous
    // callbacks.
    llTestView.setOnClickListener(null);
    llTestView = null;
    llPractiseView.setOnClickListener(null);
    llPractiseView = null;
    llLectureView.setOnClickListener(null);
    llLectureView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

/*
 * Binds the activity's views and click handlers by id, and later undoes the binding. The
 * constructor looks up seven fields and six clickable views in the source view and routes every
 * click to ScientificListActivity.onClick. unbind clears the fields and listeners, and it may run
 * only once.
 */
package com.calvato.ui.course.scientific.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.widget.CoolImageView;

public class ScientificListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to detect a repeat call.
   */
  private ScientificListActivity target;

  private View viewBuy;

  private View viewBack;

  private View viewGrade;

  private View viewPrimarySchool;

  private View viewMiddleSchool;

  private View viewHighSchool;

  @UiThread
  public ScientificListActivity_ViewBinding(ScientificListActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScientificListActivity_ViewBinding(final ScientificListActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing, or of another type, throws here with the field named in the message.
    target.mBgView = Utils.findRequiredViewAsType(source, R.id.hsv_bg, "field 'mBgView'", HorizontalScrollView.class);
    target.mBgImage = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mBgImage'", CoolImageView.class);
    target.mClassGallery = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mClassGallery'", RecyclerView.class);
    target.mTotalCourse = Utils.findRequiredViewAsType(source, R.id.tv_list_total, "field 'mTotalCourse'", TextView.class);
    // ll_buy is both a field and a click source, so it is found once, cast, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_buy, "field 'll_buy' and method 'onClick'");
    target.ll_buy = Utils.castView(view, R.id.ll_buy, "field 'll_buy'", LinearLayout.class);
    viewBuy = view;
    // Debouncing listeners share one enabled flag, so a second tap right after the first, on any
    // view using these listeners, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSchoolLl = Utils.findRequiredViewAsType(source, R.id.ll_school, "field 'mSchoolLl'", LinearLayout.class);
    target.mSchoolTv = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'mSchoolTv'", TextView.class);
    // Views bound only for clicks are kept in their own fields so that unbind can detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_grade, "method 'onClick'");
    viewGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_primary_school, "method 'onClick'");
    viewPrimarySchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_middle_school, "method 'onClick'");
    viewMiddleSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_high_school, "method 'onClick'");
    viewHighSchool = view;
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
    ScientificListActivity target = this.target;
    // A second call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgView = null;
    target.mBgImage = null;
    target.mClassGallery = null;
    target.mTotalCourse = null;
    target.ll_buy = null;
    target.mSchoolLl = null;
    target.mSchoolTv = null;

    // Detaching the listeners drops their references to the activity, along with the fields
    // cleared above.
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGrade.setOnClickListener(null);
    viewGrade = null;
    viewPrimarySchool.setOnClickListener(null);
    viewPrimarySchool = null;
    viewMiddleSchool.setOnClickListener(null);
    viewMiddleSchool = null;
    viewHighSchool.setOnClickListener(null);
    viewHighSchool = null;
  }
}

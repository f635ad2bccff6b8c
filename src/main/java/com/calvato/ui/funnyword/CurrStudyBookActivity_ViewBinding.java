/*
 * Assigns the pager, the two header text views and the study button to the activity's fields. It
 * also connects four views, the study button among them, to the activity's single onClick. Each
 * listener goes through Butter Knife's DebouncingOnClickListener, and the click views are kept so
 * unbind can detach them. findRequiredView throws if any id is missing from the root.
 */
package com.calvato.ui.funnyword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class CurrStudyBookActivity_ViewBinding implements Unbinder {
  private CurrStudyBookActivity target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View studyView;
  private View leftImageView;
  private View errorListView;
  private View changeBookView;

  @UiThread
  public CurrStudyBookActivity_ViewBinding(CurrStudyBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrStudyBookActivity_ViewBinding(final CurrStudyBookActivity target, View source) {
    this.target = target;

    View view;
    target.vpGallery = Utils.findRequiredViewAsType(source, R.id.vp_unit, "field 'vpGallery'", ViewPager.class);
    target.bookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'bookName'", TextView.class);
    target.wordNum = Utils.findRequiredViewAsType(source, R.id.tv_word_num, "field 'wordNum'", TextView.class);
    // One lookup serves both the btn_study field and its click binding.
    view = Utils.findRequiredView(source, R.id.btn_study, "field 'btn_study' and method 'onClick'");
    target.btn_study = Utils.castView(view, R.id.btn_study, "field 'btn_study'", Button.class);
    studyView = view;
    // Repeated clicks are debounced here before they reach onClick, which applies ClickThrottle as
    // well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_left_img, "method 'onClick'");
    leftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_error_list, "method 'onClick'");
    errorListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_book, "method 'onClick'");
    changeBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrStudyBookActivity target = this.target;
    // The first unbind nulls target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGallery = null;
    target.bookName = null;
    target.wordNum = null;
    target.btn_study = null;

    // Clearing the listeners stops the views from calling back into the activity after unbinding.
    studyView.setOnClickListener(null);
    studyView = null;
    leftImageView.setOnClickListener(null);
    leftImageView = null;
    errorListView.setOnClickListener(null);
    errorListView = null;
    changeBookView.setOnClickListener(null);
    changeBookView = null;
  }
}

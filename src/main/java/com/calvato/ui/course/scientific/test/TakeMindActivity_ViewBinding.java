/*
 * Attaches TakeMindActivity's annotated view fields and its onClick handler to the inflated
 * layout. The constructor looks up each view by id, casts it to the field's type, and gives each
 * clickable view a debouncing listener that forwards to target.onClick. It keeps every clicked
 * view so that unbind can detach the listeners and clear the activity's fields. unbind may run
 * only once.
 */
package com.calvato.ui.course.scientific.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

/**
 * Holds the bound activity until unbind, and each view that got a click listener.
 */
public class TakeMindActivity_ViewBinding implements Unbinder {
  private TakeMindActivity target;

  private View sureView;

  private View cancelView;

  private View flashView;

  private View albumView;

  private View takePictureView;

  private View closeView;

  /**
   * Binds against the activity window's decor view, so every id is searched in the whole window.
   */
  @UiThread
  public TakeMindActivity_ViewBinding(TakeMindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakeMindActivity_ViewBinding(final TakeMindActivity target, View source) {
    this.target = target;

    View view;
    // Utils throws with the quoted description if the id is missing or the view has the wrong
    // type.
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mPreviewView'", SurfaceView.class);
    target.mTakenPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mTakenPic'", ImageView.class);
    // The sure view is looked up once, stored in the field and in sureView, and given a listener.
    // sureView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'mSureTv' and method 'onClick'");
    target.mSureTv = Utils.castView(view, R.id.tv_sure, "field 'mSureTv'", TextView.class);
    sureView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, then
    // hands the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(view, R.id.tv_cancel, "field 'mCancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_turn_flash, "field 'mFlashIv' and method 'onClick'");
    target.mFlashIv = Utils.castView(view, R.id.iv_turn_flash, "field 'mFlashIv'", ImageView.class);
    flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_album, "field 'mAlbumTv' and method 'onClick'");
    target.mAlbumTv = Utils.castView(view, R.id.tv_album, "field 'mAlbumTv'", TextView.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The take-picture and close views have no fields; only their listeners and references for
    // unbind are kept.
    view = Utils.findRequiredView(source, R.id.iv_take_picture, "method 'onClick'");
    takePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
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
    TakeMindActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled and listeners removed, so the views no longer reference the activity.
    target.mPreviewView = null;
    target.mTakenPic = null;
    target.mSureTv = null;
    target.mCancelTv = null;
    target.mFlashIv = null;
    target.mAlbumTv = null;

    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    flashView.setOnClickListener(null);
    flashView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    takePictureView.setOnClickListener(null);
    takePictureView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

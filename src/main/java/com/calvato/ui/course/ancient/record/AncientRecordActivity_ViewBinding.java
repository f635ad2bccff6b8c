/*
 * Connects the recording activity to its layout. The constructor looks up the volume view and two
 * text views by id and writes them into the activity's fields, then gives the re-record and OK
 * buttons debounced listeners that forward to the activity's onClick. unbind clears those fields
 * and listeners and may run only once.
 */
package com.calvato.ui.course.ancient.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.widget.VoiceLineView;

public class AncientRecordActivity_ViewBinding implements Unbinder {
  private AncientRecordActivity target;

  /**
   * The two clickable views are kept here so that unbind can detach their listeners.
   */
  private View reRecordView;

  private View okView;

  @UiThread
  public AncientRecordActivity_ViewBinding(AncientRecordActivity target) {
    // With no source view given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AncientRecordActivity_ViewBinding(final AncientRecordActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is missing or the view is not of the stated class, so the
    // layout has to contain all three views.
    target.voiceLineView = Utils.findRequiredViewAsType(source, R.id.voice_anim_view, "field 'voiceLineView'", VoiceLineView.class);
    target.countTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'countTime'", TextView.class);
    target.poetryName = Utils.findRequiredViewAsType(source, R.id.tv_poetry_name, "field 'poetryName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_re_record, "method 'onClick'");
    reRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ok, "method 'onClick'");
    okView = view;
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
    AncientRecordActivity target = this.target;
    // A second call throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceLineView = null;
    target.countTime = null;
    target.poetryName = null;

    reRecordView.setOnClickListener(null);
    reRecordView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}

/*
 * Binds the audio player screen's views into an AudioPlayerActivity and routes clicks on five
 * controls to its clickEvent method; unbind later clears those fields and listeners. The
 * constructor keeps each clickable view in its own field so that unbind can detach the listener it
 * set. unbind may only be called once per binding.
 */
package com.calvato.ui.audioplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.imageLoader.utils.MultiView;

public class AudioPlayerActivity_ViewBinding implements Unbinder {
  private AudioPlayerActivity target;

  /**
   * Held only so that unbind can remove the listener later; the other four view fields below serve
   * the same purpose.
   */
  private View viewStateAction;

  private View viewBeforeAction;

  private View viewNextAction;

  private View viewAllList;

  private View viewLookDraft;

  @UiThread
  public AudioPlayerActivity_ViewBinding(AudioPlayerActivity target) {
    // Uses the window's decor view as the search root, so the ids can be anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioPlayerActivity_ViewBinding(final AudioPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails if the id is missing or the view has the wrong class,
    // and the quoted string names the field in that error.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.mv_audio_player_icon, "field 'imgIcon'", MultiView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_audio_player_title, "field 'tvTitle'", TextView.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_audio_player_menu, "field 'tvMenu'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_player_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_player_end_time, "field 'tvEndTime'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.sb_audio_player_progress, "field 'pbProgress'", SeekBar.class);
    // The state-action view is looked up once as a plain View because it serves twice: cast to
    // ImageView for the ivAction field, and used as a click target.
    view = Utils.findRequiredView(source, R.id.iv_audio_player_state_action, "field 'ivAction' and method 'clickEvent'");
    target.ivAction = Utils.castView(view, R.id.iv_audio_player_state_action, "field 'ivAction'", ImageView.class);
    viewStateAction = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // clickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The remaining four controls bind only a click handler and no activity field. All of them
    // share clickEvent, which receives the tapped view to tell them apart.
    view = Utils.findRequiredView(source, R.id.iv_audio_player_before_action, "method 'clickEvent'");
    viewBeforeAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_audio_player_next_action, "method 'clickEvent'");
    viewNextAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_audio_player_all_list, "method 'clickEvent'");
    viewAllList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_audio_player_look_draft, "method 'clickEvent'");
    viewLookDraft = view;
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
    // Copies the target into a local before nulling the field, so a second call hits the null
    // check and throws instead of touching the views again.
    AudioPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvTitle = null;
    target.tvMenu = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.pbProgress = null;
    // Only views stored as activity fields are cleared here; the four handler-only controls never
    // were.
    target.ivAction = null;

    // Removing each listener drops the anonymous class's reference to the activity, and the view
    // field is then nulled as well.
    viewStateAction.setOnClickListener(null);
    viewStateAction = null;
    viewBeforeAction.setOnClickListener(null);
    viewBeforeAction = null;
    viewNextAction.setOnClickListener(null);
    viewNextAction = null;
    viewAllList.setOnClickListener(null);
    viewAllList = null;
    viewLookDraft.setOnClickListener(null);
    viewLookDraft = null;
  }
}

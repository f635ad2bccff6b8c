/*
 * Connects PracticeAnswerFragment to its inflated layout. The constructor looks up five fields and
 * two buttons by id and wires both buttons to clickEvent; unbind clears all of them again.
 */
package com.calvato.ui.memorypalace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.imageLoader.utils.MultiView;

public class PracticeAnswerFragment_ViewBinding implements Unbinder {
  private PracticeAnswerFragment target;
  /**
   * Both button views are kept so unbind can remove the click listeners set here.
   */
  private View viewPracticeAgain;
  private View viewLookPalace;

  @UiThread
  public PracticeAnswerFragment_ViewBinding(final PracticeAnswerFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'list'", RecyclerView.class);
    target.tvUserInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_mp_share_test_user_info_title, "field 'tvUserInfoTitle'", TextView.class);
    target.codeShareRoot = Utils.findRequiredViewAsType(source, R.id.cl_mp_share, "field 'codeShareRoot'", ConstraintLayout.class);
    target.mvShareAvatar = Utils.findRequiredViewAsType(source, R.id.mv_mp_share_avatar, "field 'mvShareAvatar'", MultiView.class);
    target.ivShareQrCode = Utils.findRequiredViewAsType(source, R.id.iv_code_share_qrcode, "field 'ivShareQrCode'", ImageView.class);
    viewPracticeAgain = Utils.findRequiredView(source, R.id.ib_practice_again, "method 'clickEvent'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread turn, so a quick double tap runs clickEvent once.
    viewPracticeAgain.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    viewLookPalace = Utils.findRequiredView(source, R.id.ibtn_look_palace, "method 'clickEvent'");
    viewLookPalace.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeAnswerFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.tvUserInfoTitle = null;
    target.codeShareRoot = null;
    target.mvShareAvatar = null;
    target.ivShareQrCode = null;

    // Removing the listeners stops the buttons from keeping the fragment reachable after
    // unbinding.
    viewPracticeAgain.setOnClickListener(null);
    viewPracticeAgain = null;
    viewLookPalace.setOnClickListener(null);
    viewLookPalace = null;
  }
}

/*
 * Connects the views of the recitation screen's layout to an AncientShowActivity and routes three
 * button taps to the activity's single onClick handler. The constructor assigns each view field
 * from the given root by id. For the play, record and re-recite views it also keeps its own
 * reference and installs a debouncing click listener. unbind nulls every field, then removes those
 * three listeners through the kept references, so taps after unbinding no longer reach the
 * activity.
 */
package com.calvato.ui.course.ancient.recite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.widget.AncientTextView;

public class AncientShowActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. Null afterwards marks the bindings as released.
   */
  private AncientShowActivity target;

  /**
   * These three references are kept only so that unbind can remove the click listeners. The
   * activity has no fields for the record and re-recite views.
   */
  private View playButton;
  private View recordButton;
  private View reReciteButton;

  @UiThread
  public AncientShowActivity_ViewBinding(AncientShowActivity target) {
    // Searches the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AncientShowActivity_ViewBinding(final AncientShowActivity target, View source) {
    this.target = target;

    // A temporary that is reused for each view that needs a click listener.
    View view;
    target.btb_title_menu = Utils.findRequiredViewAsType(source, R.id.btb_title_menu, "field 'btb_title_menu'", BaseTitleBar.class);
    target.mAncientContent = Utils.findRequiredViewAsType(source, R.id.tv_ancient_content, "field 'mAncientContent'", AncientTextView.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mBottom'", LinearLayout.class);
    target.mRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'mRecord'", LinearLayout.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mScore'", TextView.class);
    target.mCurrPositon = Utils.findRequiredViewAsType(source, R.id.tv_current_postion, "field 'mCurrPositon'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTotalTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    // The play view is both a field and a click source, so it is first looked up as a plain View
    // and then cast. Its error text names both uses.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'playImg' and method 'onClick'");
    target.playImg = Utils.castView(view, R.id.iv_play, "field 'playImg'", ImageView.class);
    playButton = view;
    // A debouncing listener ignores further taps until the main thread has handled the current
    // one. All three buttons call the same onClick, which has to tell them apart by the view it
    // receives.
    playButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.codeShareRoot = Utils.findRequiredViewAsType(source, R.id.cl_code_share, "field 'codeShareRoot'", ConstraintLayout.class);
    target.mvShareAvatar = Utils.findRequiredViewAsType(source, R.id.mv_code_share_avatar, "field 'mvShareAvatar'", MultiView.class);
    target.ivShareQrCode = Utils.findRequiredViewAsType(source, R.id.iv_code_share_qrcode, "field 'ivShareQrCode'", ImageView.class);
    target.tvLineOne = Utils.findRequiredViewAsType(source, R.id.tv_line_one, "field 'tvLineOne'", TextView.class);
    target.tvLineTwo = Utils.findRequiredViewAsType(source, R.id.tv_line_two, "field 'tvLineTwo'", TextView.class);
    target.tv_ancient_name = Utils.findRequiredViewAsType(source, R.id.tv_ancient_name, "field 'tv_ancient_name'", TextView.class);
    // Several field names differ from their layout ids here, and the id alone decides which view
    // is bound.
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_user_info_title, "field 'tv_user_name'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_user_info_content, "field 'tv_tip'", TextView.class);
    target.tv_correct_rate = Utils.findRequiredViewAsType(source, R.id.tv_code_share_correct_rate, "field 'tv_correct_rate'", TextView.class);
    target.tv_over_tip = Utils.findRequiredViewAsType(source, R.id.tv_code_share_test_user_percent, "field 'tv_over_tip'", TextView.class);
    // Record and re-recite are bound for clicks only. A missing id still throws, because the
    // lookup is a required one.
    view = Utils.findRequiredView(source, R.id.iv_record, "method 'onClick'");
    recordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_re_recite, "method 'onClick'");
    reReciteButton = view;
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
    AncientShowActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btb_title_menu = null;
    target.mAncientContent = null;
    target.mBottom = null;
    target.mRecord = null;
    target.mScore = null;
    target.mCurrPositon = null;
    target.mTotalTime = null;
    target.mSeekBar = null;
    target.playImg = null;
    target.codeShareRoot = null;
    target.mvShareAvatar = null;
    target.ivShareQrCode = null;
    target.tvLineOne = null;
    target.tvLineTwo = null;
    target.tv_ancient_name = null;
    target.tv_user_name = null;
    target.tv_tip = null;
    target.tv_correct_rate = null;
    target.tv_over_tip = null;

    // Listeners are removed last, through this binder's own references, because the activity's
    // fields are already null at this point.
    playButton.setOnClickListener(null);
    playButton = null;
    recordButton.setOnClickListener(null);
    recordButton = null;
    reReciteButton.setOnClickListener(null);
    reReciteButton = null;
  }
}

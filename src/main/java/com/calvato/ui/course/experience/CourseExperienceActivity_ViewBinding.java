/*
 * Binds the activity's view fields to views found by id, wires the two clickable views to its
 * onClick, and undoes all of this in unbind. The one-argument constructor searches the window's
 * decor view, while the two-argument one searches any given root. Each lookup is required, so a
 * missing or wrongly typed view fails during binding rather than later. Clicks pass through a
 * debouncing listener before reaching onClick, and unbind nulls every field, removes both
 * listeners and refuses a second call.
 */
package com.calvato.ui.course.experience;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.video.StandardLayoutVideo;
import com.calvato.widget.AnchorScrollView;

public class CourseExperienceActivity_ViewBinding implements Unbinder {

  private CourseExperienceActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View moreCommentView;
  private View bottomBuyView;

  /**
   * Uses the decor view as the root, so ids are looked up across the whole window.
   */
  @UiThread
  public CourseExperienceActivity_ViewBinding(CourseExperienceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseExperienceActivity_ViewBinding(CourseExperienceActivity target, View source) {
    this.target = target;

    target.mSrollView = Utils.findRequiredViewAsType(source, R.id.post_detail_nested_scroll, "field 'mSrollView'",
        AnchorScrollView.class);
    target.topTablayouts = Utils.findRequiredViewAsType(source, R.id.tab_layout_top, "field 'topTablayouts'",
        TabLayout.class);
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'",
        StandardLayoutVideo.class);
    target.activityDetailPlayer = Utils.findRequiredViewAsType(source, R.id.activity_detail_player,
        "field 'activityDetailPlayer'", RelativeLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'",
        LinearLayout.class);
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.ll_intro_teacher = Utils.findRequiredViewAsType(source, R.id.ll_intro_teacher, "field 'll_intro_teacher'",
        LinearLayout.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'",
        LinearLayout.class);
    target.ll_unit = Utils.findRequiredViewAsType(source, R.id.ll_unit, "field 'll_unit'", LinearLayout.class);
    target.mCourseTeacher = Utils.findRequiredViewAsType(source, R.id.tv_course_teacher, "field 'mCourseTeacher'",
        TextView.class);
    target.mCourseIntro = Utils.findRequiredViewAsType(source, R.id.tv_course_intro, "field 'mCourseIntro'",
        TextView.class);
    target.mCourseGain = Utils.findRequiredViewAsType(source, R.id.tv_course_gain, "field 'mCourseGain'",
        TextView.class);
    target.mCoursePeople = Utils.findRequiredViewAsType(source, R.id.tv_course_people, "field 'mCoursePeople'",
        TextView.class);
    target.mPaidNum = Utils.findRequiredViewAsType(source, R.id.tv_paid_num, "field 'mPaidNum'", TextView.class);
    target.mClassNum = Utils.findRequiredViewAsType(source, R.id.tv_class_num, "field 'mClassNum'", TextView.class);
    View view;
    // This one view serves both as the moreComment field and as a click source. The field gets the
    // cast view and the listener gets the raw one.
    view = Utils.findRequiredView(source, R.id.tv_more_comment, "field 'moreComment' and method 'onClick'");
    target.moreComment = Utils.castView(view, R.id.tv_more_comment, "field 'moreComment'", TextView.class);
    moreCommentView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bottom_buy, "field 'mBottomBuy' and method 'onClick'");
    target.mBottomBuy = Utils.castView(view, R.id.rl_bottom_buy, "field 'mBottomBuy'", RelativeLayout.class);
    bottomBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoMsg = Utils.findRequiredViewAsType(source, R.id.ll_no_msg, "field 'mNoMsg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseExperienceActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrollView = null;
    target.topTablayouts = null;
    target.detailPlayer = null;
    target.activityDetailPlayer = null;
    target.ll_content = null;
    target.view_top = null;
    target.ll_intro_teacher = null;
    target.ll_comment = null;
    target.ll_unit = null;
    target.mCourseTeacher = null;
    target.mCourseIntro = null;
    target.mCourseGain = null;
    target.mCoursePeople = null;
    target.mPaidNum = null;
    target.mClassNum = null;
    target.moreComment = null;
    target.mPrice = null;
    target.mBottomBuy = null;
    target.mNoMsg = null;

    // Removing the listeners stops them from calling back into an activity whose fields are now
    // null.
    moreCommentView.setOnClickListener(null);
    moreCommentView = null;
    bottomBuyView.setOnClickListener(null);
    bottomBuyView = null;
  }
}

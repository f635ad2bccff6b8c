/*
 * Binds the course detail screen's views from a root view onto the activity's fields, and sends
 * clicks on four of them (like, comment, mind-map image, cache) to the activity's single onClick
 * method. The one-argument constructor uses the window's decor view as that root. The four
 * clickable views are also kept here so that unbind can detach their listeners. unbind clears
 * every field set here and works only once; a second call throws.
 */
package com.calvato.ui.course.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.ui.widget.RoundImageView;
import com.calvato.video.StandardLayoutVideo;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  private View viewLike;

  private View viewComment;

  private View viewMindMapping;

  private View viewCache;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // Starting from the decor view makes every view in the activity's content layout reachable by
    // id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted description names the failing field in that error.
    target.postDetailNestedScroll = Utils.findRequiredViewAsType(source, R.id.post_detail_nested_scroll, "field 'postDetailNestedScroll'", NestedScrollView.class);
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", StandardLayoutVideo.class);
    target.activityDetailPlayer = Utils.findRequiredViewAsType(source, R.id.activity_detail_player, "field 'activityDetailPlayer'", RelativeLayout.class);
    // The description names both the field and the click method, so a lookup failure says which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'mLikeTv' and method 'onClick'");
    target.mLikeTv = Utils.castView(view, R.id.tv_like, "field 'mLikeTv'", TextView.class);
    // Kept only so unbind can remove this listener later.
    viewLike = view;
    // All four listeners call the same target.onClick, so that method has to tell the views apart
    // by v.getId(). The debouncing listener drops rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'mCommentTV' and method 'onClick'");
    target.mCommentTV = Utils.castView(view, R.id.tv_comment, "field 'mCommentTV'", TextView.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCourseNameTV = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mCourseNameTV'", TextView.class);
    target.mIntroTv = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mIntroTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.riv_mind_mapping, "field 'mMindRIV' and method 'onClick'");
    target.mMindRIV = Utils.castView(view, R.id.riv_mind_mapping, "field 'mMindRIV'", RoundImageView.class);
    viewMindMapping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_top_tab = Utils.findRequiredViewAsType(source, R.id.ll_top_tab, "field 'll_top_tab'", LinearLayout.class);
    target.mIntroContentTv = Utils.findRequiredViewAsType(source, R.id.tv_course_intro_content, "field 'mIntroContentTv'", TextView.class);
    target.mBotttomCache = Utils.findRequiredViewAsType(source, R.id.ll_bottom_cache, "field 'mBotttomCache'", LinearLayout.class);
    // The cache button gets a click listener only; no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.tv_cache, "method 'onClick'");
    viewCache = view;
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
    // Copying target to a local and then nulling the field makes a second unbind fail fast with
    // the exception below.
    CourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postDetailNestedScroll = null;
    target.detailPlayer = null;
    target.activityDetailPlayer = null;
    target.mLikeTv = null;
    target.mCommentTV = null;
    target.mCourseNameTV = null;
    target.mIntroTv = null;
    target.mMindRIV = null;
    target.ll_top_tab = null;
    target.mIntroContentTv = null;
    target.mBotttomCache = null;

    // Each anonymous listener captures the final target parameter, so clearing the listeners stops
    // the views from holding the activity after unbind.
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewMindMapping.setOnClickListener(null);
    viewMindMapping = null;
    viewCache.setOnClickListener(null);
    viewCache = null;
  }
}

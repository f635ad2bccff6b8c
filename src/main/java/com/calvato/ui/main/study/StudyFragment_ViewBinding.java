/*
 * Puts the study fragment's views into its fields, sends clicks on seven views to its clickEvent
 * method, and undoes all of this on unbind. The constructor looks up each view by id under source,
 * and a required view that is missing or of the wrong type makes it throw. The clickable views are
 * also kept in this class's own fields so unbind can detach their listeners. unbind clears the
 * target reference first, so it works once and throws on any later call.
 */
package com.calvato.ui.main.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.calvato.R;
import com.calvato.ui.widget.CircleImageView;

public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  /**
   * These references exist apart from the target's fields because seeAllView has no target field,
   * and because unbind nulls the target fields before it detaches listeners.
   */
  private View memoryClassView;

  private View memoryEncodeView;

  private View memoryPalaceView;

  private View aiAncientView;

  private View funWordView;

  private View easyMemoryCourseView;

  private View seeAllView;

  @UiThread
  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    View view;
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_my_course, "field 'gridView'", GridView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.gvTopWindow = Utils.findRequiredViewAsType(source, R.id.gv_top_window, "field 'gvTopWindow'", GridView.class);
    // findRequiredView followed by castView, rather than findRequiredViewAsType, keeps the untyped
    // View so the same lookup can both fill the field and get a listener.
    view = Utils.findRequiredView(source, R.id.iv_memory_class, "field 'mMemoryClass' and method 'clickEvent'");
    target.mMemoryClass = Utils.castView(view, R.id.iv_memory_class, "field 'mMemoryClass'", ImageView.class);
    memoryClassView = view;
    // The debouncing listener suppresses a second click that arrives in quick succession. All
    // seven listeners forward to the same clickEvent, which receives the clicked view and so must
    // tell them apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_memory_encode, "field 'mMemoryEncode' and method 'clickEvent'");
    target.mMemoryEncode = Utils.castView(view, R.id.iv_memory_encode, "field 'mMemoryEncode'", ImageView.class);
    memoryEncodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_memory_palace, "field 'mMemoryPalace' and method 'clickEvent'");
    target.mMemoryPalace = Utils.castView(view, R.id.iv_memory_palace, "field 'mMemoryPalace'", ImageView.class);
    memoryPalaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ai_ancient, "field 'mAiAncient' and method 'clickEvent'");
    target.mAiAncient = Utils.castView(view, R.id.iv_ai_ancient, "field 'mAiAncient'", ImageView.class);
    aiAncientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fun_word, "field 'mFunWord' and method 'clickEvent'");
    target.mFunWord = Utils.castView(view, R.id.iv_fun_word, "field 'mFunWord'", ImageView.class);
    funWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_easy_memory_course, "field 'measyMemoryCourse' and method 'clickEvent'");
    target.measyMemoryCourse = Utils.castView(view, R.id.iv_easy_memory_course, "field 'measyMemoryCourse'", ImageView.class);
    easyMemoryCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // These four views get fields but no listener, so unbind only has to null them.
    target.mUserRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mUserRank'", TextView.class);
    target.mMyCourseTotal = Utils.findRequiredViewAsType(source, R.id.tv_my_course, "field 'mMyCourseTotal'", TextView.class);
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.civ_user_head, "field 'mUserHead'", CircleImageView.class);
    target.mSpecialCourse = Utils.findRequiredViewAsType(source, R.id.ll_special_course, "field 'mSpecialCourse'", LinearLayout.class);
    // The see-all text has no field on the target; it is bound only for its click, so seeAllView
    // is the only reference to it here.
    view = Utils.findRequiredView(source, R.id.tv_see_all, "method 'clickEvent'");
    seeAllView = view;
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
    StudyFragment target = this.target;
    // A null target means unbind already ran; this check makes a second call fail at once instead
    // of dereferencing null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scroll_view = null;
    target.gridView = null;
    target.banner = null;
    target.gvTopWindow = null;
    target.mMemoryClass = null;
    target.mMemoryEncode = null;
    target.mMemoryPalace = null;
    target.mAiAncient = null;
    target.mFunWord = null;
    target.measyMemoryCourse = null;
    target.mUserRank = null;
    target.mMyCourseTotal = null;
    target.mUserHead = null;
    target.mSpecialCourse = null;

    // Each anonymous listener captures the fragment, so removing them stops the views from keeping
    // the fragment reachable after unbind.
    memoryClassView.setOnClickListener(null);
    memoryClassView = null;
    memoryEncodeView.setOnClickListener(null);
    memoryEncodeView = null;
    memoryPalaceView.setOnClickListener(null);
    memoryPalaceView = null;
    aiAncientView.setOnClickListener(null);
    aiAncientView = null;
    funWordView.setOnClickListener(null);
    funWordView = null;
    easyMemoryCourseView.setOnClickListener(null);
    easyMemoryCourseView = null;
    seeAllView.setOnClickListener(null);
    seeAllView = null;
  }
}

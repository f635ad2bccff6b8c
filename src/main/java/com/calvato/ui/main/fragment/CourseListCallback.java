/*
 * Receives course lists from CourseListPresenter; each method gets null when a load fails.
 */
package com.calvato.ui.main.fragment;

import com.calvato.model.QuickClassModel;
import com.calvato.model.SyncCourseModel;

import java.util.List;

interface CourseListCallback {
    void onSyncCoursesLoaded(List<SyncCourseModel> data);
    //获取轻课列表
    void onQuickClassesLoaded(List<QuickClassModel> data);
}

/*
 * Callback through which a presenter hands a loaded list of sync courses to its view.
 */
package com.calvato.ui.main.fragment;

import com.calvato.model.SyncCourseModel;

import java.util.List;

public interface CourseListView {
    void onCoursesLoaded(List<SyncCourseModel> courses);
}

/*
 * Reports course detail request results to the screen; a null response or false means failure.
 */
package com.calvato.ui.course.detail;

import com.calvato.model.response.ClassDetailResponse;

public interface CourseDetailCallback {

	void onClassDetailLoaded(ClassDetailResponse response);

	void onCommentLiked(boolean isSuccess);

	void onCourseLiked(boolean isSuccess, boolean isLike);

	void onStudyTimeSaved(boolean isSuccess);

}

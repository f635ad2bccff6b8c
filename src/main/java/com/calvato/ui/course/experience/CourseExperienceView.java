/*
 * Presenter callbacks: course detail, with null on failure, and like results.
 */
package com.calvato.ui.course.experience;

import com.calvato.model.response.DetailResponse;

/**
 * Description：课程详细
 */

public interface CourseExperienceView {

    void showDetail(DetailResponse detailResponse);

    void showLikeState(boolean ok);

}

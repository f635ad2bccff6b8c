/*
 * Receives the study screen's two load results from StudyPresenter, where null means a failed or
 * rejected response.
 */
package com.calvato.ui.main.study;

import com.calvato.model.AdBannerModel;
import com.calvato.model.response.ResultResponse;
import com.calvato.model.response.SudyInfoResponse;

public interface StudyCallback {
    void onAdBannerLoaded(ResultResponse<AdBannerModel> response);
    void onStudyInfoLoaded(SudyInfoResponse response);

}

/*
 * Fetches the study screen's main data and its ad banner, and passes each result to the
 * StudyCallback given at construction. Each load reads the saved user id, posts it as JSON through
 * the shared NetworkManager, and hands the callback either the response or null. A response is
 * passed on only when its status is 1 and its data is non-null; anything else, including a network
 * error, becomes null. The two loads are independent and may be called in any order.
 */
package com.calvato.ui.main.study;

import android.content.Context;

import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.AdBannerModel;
import com.calvato.model.request.StudyAdRequest;
import com.calvato.model.request.StudyInfoRequest;
import com.calvato.model.response.ResultResponse;
import com.calvato.model.response.SudyInfoResponse;

import okhttp3.Call;

public class StudyPresenter {

    private Context context;
    private StudyCallback callback;

    public StudyPresenter(Context context, StudyCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    public void loadStudyInfo() {
        StudyInfoRequest request = new StudyInfoRequest();
        // If no user id is saved, the default given here is sent instead of null.
        request.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));

        NetworkManager.getInstance(App.getApp(context)).postJson(request, new ResponseCallback<SudyInfoResponse>(context, "获取首页数据") {
            @Override
            public void onResponse(SudyInfoResponse response, int id) {
                handleStudyInfo(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception only goes to the log, so the callback learns of the failure only
                // through the null argument.
                LogUtil.logError(tag, "发生错误了...");
                callback.onStudyInfoLoaded(null);
            }

            public void handleStudyInfo(SudyInfoResponse response, int id) {
                // Status 1 counts as success. A null response, another status or null data all
                // become the same null, so the caller cannot tell which failure happened.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    callback.onStudyInfoLoaded(response);
                } else {
                    callback.onStudyInfoLoaded(null);
                }
            }
        });
    }

    public void loadAdBanner() {
        StudyAdRequest request = new StudyAdRequest();
        request.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));

        NetworkManager.getInstance(App.getApp(context)).postJson(request, new ResponseCallback<ResultResponse<AdBannerModel>>(context, "获取首页广告数据") {
            @Override
            public void onResponse(ResultResponse<AdBannerModel> response, int id) {
                handleAdBanner(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "发生错误了...");
                callback.onAdBannerLoaded(null);
            }

            public void handleAdBanner(ResultResponse<AdBannerModel> response, int id) {
                // Uses the same success test as the study info load.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    callback.onAdBannerLoaded(response);
                } else {
                    callback.onAdBannerLoaded(null);
                }
            }
        });
    }
}

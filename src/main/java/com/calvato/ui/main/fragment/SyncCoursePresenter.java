/*
 * Fetches sync course data for one grade and passes it to a CourseListView. fetchSyncCourses posts
 * a SyncStudyRequest holding the cached user id and the grade as JSON through NetworkManager.
 * onCoursesLoaded then gets the data when the status is 1 and the data is non-null. It gets null
 * for any other status, a null response or a network error. The flow matches the sync request in
 * CourseListPresenter, except that no subject is set.
 */
package com.calvato.ui.main.fragment;

import android.content.Context;

import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.request.SyncStudyRequest;
import com.calvato.model.response.SyncCourseResponse;

import okhttp3.Call;

public class SyncCoursePresenter {

    private Context context;
    private CourseListView callback;

    public SyncCoursePresenter(Context context, CourseListView callback) {
        this.callback = callback;
        this.context = context;
    }

    //获取课程列表
    public void fetchSyncCourses(String grade) {
        SyncStudyRequest params = new SyncStudyRequest();
        // A missing cached user id is sent as an empty string.
        params.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
        params.setGrade(grade);  // 1-小学一年级  2-小学二年级

        NetworkManager netManager = NetworkManager.getInstance(App.getApp(context));
        netManager.postJson(params, new ResponseCallback<SyncCourseResponse>(context, "获取同步课数据") {
            @Override
            public void onResponse(SyncCourseResponse response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "出错了");
                callback.onCoursesLoaded(null);
            }

            public void handleResponse(SyncCourseResponse response, int id) {
                if (response != null) {
                    // Status 1 with non-null data is the only success case; every other path hands
                    // null to the view.
                    if (response.getStatus() == 1 && response.getData() != null) {
                        LogUtil.logError(tag, response.getMessage());
                        callback.onCoursesLoaded(response.getData());
                    } else {
                        callback.onCoursesLoaded(null);
                    }
                } else {
                    callback.onCoursesLoaded(null);
                }
            }
        });
    }
}

/*
 * Loads course lists from the server and hands them to a CourseListCallback. Each fetch method
 * builds a request object and posts it as JSON through the shared NetworkManager. The callback
 * gets the list when the status is 1 and the data is non-null. It gets null in every other case,
 * including a null response and a network error. fetchSyncCoursesBySubject reports to
 * onSyncCoursesLoaded, while fetchQuickClasses and fetchAdultCertList both report to
 * onQuickClassesLoaded, so a caller that runs both cannot tell which list arrived.
 */
package com.calvato.ui.main.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.QuickClassModel;
import com.calvato.model.request.AdultCertListRequest;
import com.calvato.model.request.QuickClassRequest;
import com.calvato.model.request.SyncStudyRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.model.response.SyncCourseResponse;

import java.util.List;

import okhttp3.Call;

class CourseListPresenter {

    /**
     * Used for the cached user id, the App lookup that yields the NetworkManager, and each
     * ResponseCallback.
     */
    private Context context;
    private CourseListCallback callback;

    public CourseListPresenter(Context context, CourseListCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    //获取同步课程列表根据课程类型
    public void fetchSyncCoursesBySubject(String grade, String type) {
        SyncStudyRequest params = new SyncStudyRequest();
        // A missing cached user id is sent as an empty string.
        params.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
        params.setGrade(grade);
        // A null or empty type leaves the subject unset on the request, so only the grade and user
        // id are sent.
        if (!TextUtils.isEmpty(type)) {
            params.setSubject(type);
        }

        NetworkManager netManager = NetworkManager.getInstance(App.getApp(context));
        netManager.postJson(params, new ResponseCallback<SyncCourseResponse>(context, "获取同步课数据") {
            @Override
            public void onResponse(SyncCourseResponse response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "出错了");
                // A network error reports null, the same signal as a bad status or a null
                // response.
                callback.onSyncCoursesLoaded(null);
            }

            public void handleResponse(SyncCourseResponse response, int id) {
                if (response != null) {
                    // Status 1 with non-null data is the only success case; the server message is
                    // logged on that path too.
                    if (response.getStatus() == 1 && response.getData() != null) {
                        LogUtil.logError(tag, response.getMessage());
                        callback.onSyncCoursesLoaded(response.getData());
                    } else {
                        callback.onSyncCoursesLoaded(null);
                    }
                } else {
                    callback.onSyncCoursesLoaded(null);
                }
            }
        });
    }

    public void fetchQuickClasses() {
        //标签轻课.
        QuickClassRequest params = new QuickClassRequest();
        NetworkManager netManager = NetworkManager.getInstance(App.getInstance());
        // No fields are set on this request before it is posted.
        netManager.postJson(params, new ResponseCallback<CommonResponse<List<QuickClassModel>>>(context, "获取标签轻课列表") {
            @Override
            public void onResponse(CommonResponse<List<QuickClassModel>> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "发生错误了...");
                callback.onQuickClassesLoaded(null);
            }

            public void handleResponse(CommonResponse<List<QuickClassModel>> response, int id) {
                if (response != null) {
                    if (response.getStatus() == 1 && response.getData() != null) {
                        LogUtil.logError(tag, response.getMessage());
                        callback.onQuickClassesLoaded(response.getData());
                    } else {
                        callback.onQuickClassesLoaded(null);
                    }
                } else {
                    callback.onQuickClassesLoaded(null);
                }
            }
        });

    }

    public void fetchAdultCertList() {
        AdultCertListRequest params = new AdultCertListRequest();
        NetworkManager netManager = NetworkManager.getInstance(App.getInstance());
        // Adult certificate entries are parsed as QuickClassModel and delivered through
        // onQuickClassesLoaded, the same method fetchQuickClasses uses, including its null failure
        // signal.
        netManager.postJson(params, new ResponseCallback<CommonResponse<List<QuickClassModel>>>(context, "获取成人考证列表") {
            @Override
            public void onResponse(CommonResponse<List<QuickClassModel>> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "发生错误了...");
                callback.onQuickClassesLoaded(null);
            }

            public void handleResponse(CommonResponse<List<QuickClassModel>> response, int id) {
                if (response != null) {
                    if (response.getStatus() == 1 && response.getData() != null) {
                        LogUtil.logError(tag, response.getMessage());
                        callback.onQuickClassesLoaded(response.getData());
                    } else {
                        callback.onQuickClassesLoaded(null);
                    }
                } else {
                    callback.onQuickClassesLoaded(null);
                }
            }
        });
    }
}

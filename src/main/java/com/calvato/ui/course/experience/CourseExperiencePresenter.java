/*
 * Turns the screen's three actions into JSON POST requests through the shared NetworkManager and
 * reports the results back through CourseExperienceView. Each request carries the user id stored
 * in preferences, or an empty string when none is stored. A course detail answer reaches
 * showDetail either as the response or as null for any failure. Both like requests report only
 * true or false through showLikeState.
 */
package com.calvato.ui.course.experience;

import android.content.Context;

import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.base.ResponseBase;
import com.calvato.model.request.CommentLikeRequest;
import com.calvato.model.request.CourseDetailRequest;
import com.calvato.model.request.CourseLikeRequest;
import com.calvato.model.response.DetailResponse;

import okhttp3.Call;

/**
 * Description：课程详细
 */

public class CourseExperiencePresenter {

    private CourseExperienceView view;
    private Context context;

    public CourseExperiencePresenter(Context context, CourseExperienceView view) {
        this.view = view;
        this.context = context;
    }

    //请求课程详情
    public void requestCourseDetail(String id) {

        CourseDetailRequest request = new CourseDetailRequest();
        request.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
        request.setId(id);

        NetworkManager.getInstance(App.getApp(context)).postJson(request, new ResponseCallback<DetailResponse>(context, "获取课程详情") {

            @Override
            public void onResponse(DetailResponse response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, e.getMessage());
                view.showDetail(null);
            }

            public void handleResponse(DetailResponse response, int id) {
                // A null response, a status other than 1, or missing data all count as failure, so
                // the view never receives a response without data.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    view.showDetail(null);
                } else {
                    LogUtil.logError(tag, response.getMessage());
                    view.showDetail(response);
                }
            }
        });

    }

    //点赞评论
    public void likeComment(String commentId, boolean select) {

        CommentLikeRequest commentLikeRequest = new CommentLikeRequest();
        commentLikeRequest.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
        commentLikeRequest.setId(commentId);
        // Liked maps to status 1 and unliked to 0.
        commentLikeRequest.setStatus(select ? 1 : 0);

        NetworkManager.getInstance(App.getApp(context)).postJson(commentLikeRequest, new ResponseCallback<ResponseBase>(context, "获取课程详情") {

            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, e.getMessage());
                view.showLikeState(false);
            }

            public void handleResponse(ResponseBase response, int id) {
                // Only status 1 counts as success; an error or any other status reports false.
                if (response == null || response.getStatus() != 1) {
                    view.showLikeState(false);
                } else {
                    LogUtil.logError(tag, response.getMessage());
                    view.showLikeState(true);
                }
            }
        });

    }

    //点赞课程
    public void likeCourse(String id, boolean select) {

        CourseLikeRequest courseLikeRequest = new CourseLikeRequest();
        courseLikeRequest.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
        courseLikeRequest.setId(id);
        courseLikeRequest.setStatus(select ? 1 : 0);

        NetworkManager.getInstance(App.getApp(context)).postJson(courseLikeRequest, new ResponseCallback<ResponseBase>(context, "我要点赞课程") {


            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse(response, id);

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, e.getMessage());
                view.showLikeState(false);
            }

            public void handleResponse(ResponseBase response, int id) {
                if (response == null || response.getStatus() != 1) {
                    view.showLikeState(false);
                } else {
                    LogUtil.logError(tag, response.getMessage());
                    view.showLikeState(true);
                }
            }
        });

    }

}

/*
 * Sends the course detail screen's four network requests and reports each outcome through the
 * callback passed to the constructor. Every request carries the user id read from preferences
 * under CacheKey.USER_ID, or an empty string when none is stored. Each request is sent through the
 * shared NetworkManager with get. A response counts as success only when it is non-null with
 * status 1. Errors and any other status are reported to the callback as failure.
 */
package com.calvato.ui.course.detail;

import android.content.Context;

import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.base.ResponseBase;
import com.calvato.model.request.ClassDetailRequest;
import com.calvato.model.request.CommentLikeRequest;
import com.calvato.model.request.CourseLikeRequest;
import com.calvato.model.request.StudyTimeRequest;
import com.calvato.model.response.ClassDetailResponse;

import okhttp3.Call;

/**
 * des: 课程详情页的网络请求.
 */

public class CourseDetailModel {

	/**
	 * Used to read preferences, look up the NetworkManager instance and build each
	 * ResponseCallback.
	 */
	private Context context;
	/**
	 * Receives every outcome, success or failure, so it must be non-null before any request is
	 * sent.
	 */
	private CourseDetailCallback listener;

	public CourseDetailModel(Context context, CourseDetailCallback listener) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * APP加载班级课程详情
	 *
	 */
	public void loadClassDetail(String courseId) {
		ClassDetailRequest request = new ClassDetailRequest();
		request.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
		request.setId(courseId);
		NetworkManager.getInstance(App.getApp(context)).get(request, new ResponseCallback<ClassDetailResponse>(context, "获取课程详情") {
			@Override
			public void onError(Call call, Exception e, int id) {
				LogUtil.logError(TAG, "发生错误...");
				listener.onClassDetailLoaded(null);
			}

			@Override
			public void onResponse(ClassDetailResponse response, int id) {
				// Class detail also needs non-null data, so a status-1 reply without data is
				// reported as null, the same as a network error.
				if(response != null && response.getStatus() == 1 && response.getData() != null){
					// The server message is logged only on success.
					LogUtil.logError(TAG, response.getMessage());
					listener.onClassDetailLoaded(response);
				} else {
					listener.onClassDetailLoaded(null);
				}
			}
		});
	}

	/**
	 * 给评课赞
	 *
	 */
	public void likeComment(String id, final int adapterPosition, final boolean isLike) {
		CommentLikeRequest request = new CommentLikeRequest();
		request.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
		request.setId(id);
		// One method both likes and unlikes: isLike true sends status 1, false sends 0.
		request.setStatus(isLike?1:0);
		NetworkManager.getInstance(App.getApp(context)).get(request, new ResponseCallback<ResponseBase>(context, "我要点赞评论") {
			@Override
			public void onError(Call call, Exception e, int id) {
				LogUtil.logError(TAG, "发生错误...");
				listener.onCommentLiked(false);
			}

			@Override
			public void onResponse(ResponseBase response, int id) {
				if(response != null && response.getStatus() == 1){
					LogUtil.logError(TAG, response.getMessage());
					listener.onCommentLiked(true);
				} else {
					listener.onCommentLiked(false);
				}
			}
		});
	}

	/**
	 * 给课程点赞
	 *
	 */
	public void likeCourse(String id, final boolean isLike) {
		CourseLikeRequest request = new CourseLikeRequest();
		request.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
		request.setId(id);
		request.setStatus(isLike?1:0);
		NetworkManager.getInstance(App.getApp(context)).get(request, new ResponseCallback<ResponseBase>(context, "我要点赞课程") {
			@Override
			public void onError(Call call, Exception e, int id) {
				LogUtil.logError(TAG, "sendCourseGood 发生错误...");
				// isLike is passed back even on failure, so the screen knows which change it tried
				// and can undo it.
				listener.onCourseLiked(false, isLike);
			}

			@Override
			public void onResponse(ResponseBase response, int id) {
				if(response != null && response.getStatus() == 1){
					LogUtil.logError(TAG, response.getMessage());
					listener.onCourseLiked(true, isLike);
				} else {
					listener.onCourseLiked(false, isLike);
				}
			}
		});
	}

	public void saveStudyTime(StudyTimeRequest studyTimeRequest) {
		// Overwrites the user id on the caller's request object instead of building a new request.
		studyTimeRequest.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
		NetworkManager.getInstance(App.getApp(context)).get(studyTimeRequest, new ResponseCallback<ResponseBase>(context, "纪录学习时长") {
			@Override
			public void onError(Call call, Exception e, int id) {
				LogUtil.logError(TAG, "saveStudyTime 发生错误...");
				// Failure is only reported; the study time is not retried or stored for later.
				listener.onStudyTimeSaved(false);
			}

			@Override
			public void onResponse(ResponseBase response, int id) {
				if(response != null && response.getStatus() == 1){
					LogUtil.logError(TAG, response.getMessage());
					listener.onStudyTimeSaved(true);
				} else {
					listener.onStudyTimeSaved(false);
				}
			}
		});
	}

}

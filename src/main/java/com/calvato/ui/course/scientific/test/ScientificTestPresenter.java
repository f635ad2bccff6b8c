/*
 * Both network calls build a request carrying the user id read from PrefsUtil, post it through the
 * shared NetworkManager and treat a reply as usable only when its status is 1 and its data is
 * non-null. The two calls differ on transport errors: fetchTestData only logs and toasts, while
 * submitAnswer passes null on to the view. A model that reaches the view can then be handed to
 * openTestPage. That method sends it, together with the course id, to one of four question pages
 * or to the result page. The context and view are fixed in the constructor and shared by every
 * callback.
 */
package com.calvato.ui.course.scientific.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.TestResponseModel;
import com.calvato.model.request.MethodTestAnswerRequest;
import com.calvato.model.request.MethodTestRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.util.ToastUtils;

import okhttp3.Call;

/**
 * Presenter for the method-test screens. It fetches and submits test data and routes to the page
 * for the returned question type. Results reach TestView.onQuestionLoaded, where null means no
 * usable data.
 */
public class ScientificTestPresenter {
    /**
     * Used for the stored user id, the NetworkManager instance and toasts; the callbacks read it
     * long after the call that started them.
     */
    private Context context;
    /**
     * Receives every outcome of both requests, so any class implementing it must accept a null
     * model.
     */
    private TestView view;

    public ScientificTestPresenter(Context context, TestView view) {
        this.view=view;
        this.context=context;
    }

    /**
     * 获取测试题数据
     */
    public void fetchTestData(String methodId, String testId, final int jump) {
        MethodTestRequest methodTestRequest = new MethodTestRequest();
        // The user id defaults to an empty string when none is stored, so the request is still
        // sent for a signed-out user.
        methodTestRequest.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
        methodTestRequest.setFuncId(methodId);
        methodTestRequest.setFuncTestId(testId);
        methodTestRequest.setJump(jump);

        NetworkManager.getInstance(App.getApp(context)).postJson(methodTestRequest, new ResponseCallback<ResultObjectResponse<TestResponseModel>>(context, "获取测试题展示数据") {
            @Override
            public void onResponse(ResultObjectResponse<TestResponseModel> response, int id) {
                // Any status other than 1, a null response or null data all collapse to the same
                // null result for the view.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    view.onQuestionLoaded(response.getData());
                } else {
                    view.onQuestionLoaded(null);
                }
            }

            // A transport error here only logs and shows a toast. The view's onQuestionLoaded is not
            // called on this path.
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, e == null ? "出错了" : e.getMessage());
                ToastUtils.showToast(ScientificTestPresenter.this.context, "数据获取失败");
            }
        });
    }

    /**
     * 保存用户答案
     *
     * @param testId 测试题ID
     */
    public void submitAnswer(String testId, String answer, String answerSecond) {
        MethodTestAnswerRequest answerRequest = new MethodTestAnswerRequest();
        answerRequest.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
        answerRequest.setFuncTestId(testId);
        answerRequest.setAnswer(answer);
        // Both null and an empty string leave answerSecond unset on the request, so a
        // single-answer question sends only answer.
        if (!TextUtils.isEmpty(answerSecond)) {
            answerRequest.setAnswerSecond(answerSecond);
        }
        // The reply is parsed as the same TestResponseModel type as fetchTestData, so the view
        // handles the state after submitting through the same onQuestionLoaded path.
        NetworkManager.getInstance(App.getApp(context)).postJson(answerRequest, new ResponseCallback<ResultObjectResponse<TestResponseModel>>(context, "获取测试题答案数据") {

            @Override
            public void onResponse(ResultObjectResponse<TestResponseModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    view.onQuestionLoaded(response.getData());
                } else {
                    view.onQuestionLoaded(null);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, e == null ? "出错了" : e.getMessage());
                // Unlike the error path in fetchTestData, a failed submit reaches the view, which
                // sees it exactly like an unusable server reply.
                view.onQuestionLoaded(null);
            }
        });
    }


    /**
     * @param testModel TestResponseModel中包含的测试题基本属性
     */
    public void openTestPage(Activity activity, TestResponseModel testModel, String courseId) {
        // A null model shows a toast and opens nothing.
        if (testModel != null) {
            // isOver is checked before the type, so a finished test always opens
            // TestResultActivity, and no extras are passed.
            if (testModel.isOver()){
                activity.startActivity(new Intent(activity, TestResultActivity.class));
            }else if (testModel.getType() == 1) {
                Intent intent = new Intent(activity, ChoiceQuesActivity.class);
                intent.putExtra(CacheKey.TEST_TYPE.name(), testModel);
                intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
                activity.startActivity(intent);
            } else if (testModel.getType() == 2) {
                Intent intent = new Intent(activity, SortQuesActivity.class);
                intent.putExtra(CacheKey.TEST_TYPE.name(), testModel);
                intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
                activity.startActivity(intent);
            } else if (testModel.getType() == 3) {
                Intent intent = new Intent(activity, MindMapActivity.class);
                intent.putExtra(CacheKey.TEST_TYPE.name(), testModel);
                intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
                activity.startActivity(intent);
            } else if (testModel.getType() == 4) {
                Intent intent = new Intent(activity, TextChoiceQuesActivity.class);
                intent.putExtra(CacheKey.TEST_TYPE.name(), testModel);
                intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
                activity.startActivity(intent);
            }
        } else {
            ToastUtils.showToast(context, "本课时无此环节");
        }

    }

}

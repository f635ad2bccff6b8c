/*
 * Shows the scientific-method course chooser: the background is picked from the cached grade, an
 * animated owl GIF is loaded, and three entries (lecture, practice demo, test) plus a back button
 * respond to taps. Lecture and practice taps set practiseType and post one request whose path and
 * video field depend on it, then open the video page. A test tap builds a presenter and posts a
 * test request whose result goes to openTestPage. A shared busy flag blocks further entry taps
 * until a callback clears it. EventBus registration in initData is paired with unregistering in
 * onDestroy, and an Integer event equal to CLOSE_CODE closes the screen.
 */
package com.calvato.ui.course.scientific.choose;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.configs.App;
import com.calvato.model.MethodVideoModel;
import com.calvato.model.TestAnswerResponseModel;
import com.calvato.model.TestResponseModel;
import com.calvato.model.request.MethodSayRequest;
import com.calvato.model.request.MethodTestRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.ui.course.scientific.test.ScientificTestPresenter;
import com.calvato.ui.course.scientific.test.TestView;
import com.calvato.ui.course.scientific.video.ScientificVideoActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 科学实训选择
 */
public class PractiseChooseActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_practise_choose;
    }

    @BindView(R.id.iv_owl)
    protected ImageView mOwlIV;
    /**
     * Read from the launching intent in initData, so it is null when the extra is absent; sent as
     * funcId in both requests and passed to the test page.
     */
    private String courseId;
    //考试实训
    ScientificTestPresenter testHelper;
    //方法课程类型(实训 & 讲一讲)
    private int practiseType;
    /**
     * Posted as an Integer event by other screens; updateUI closes this activity when it receives
     * it.
     */
    public static final int CLOSE_CODE = 200;
    @BindView(R.id.constraint_main)
    ConstraintLayout constraint_main;
    @Override
    protected void initData() {
        this.courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        LogUtil.logInfo("courseId: " + courseId);
        // Defaults to "1" when no grade is cached, so a missing grade gets the primary background;
        // "2" gets the middle one and any other value the high one.
        String realCurrentGrade = (String)PrefsUtil.get(getApplicationContext(),CacheKey.CURRENT_GRADE.name(),"1");
        if (TextUtils.equals(realCurrentGrade,"1")) {
            constraint_main.setBackgroundResource(R.drawable.bg_choose_practise);
        } else if(TextUtils.equals(realCurrentGrade,"2")) {
            constraint_main.setBackgroundResource(R.drawable.bg_choose_practise_middle);
        } else {
            constraint_main.setBackgroundResource(R.drawable.bg_choose_practise_high);
        }
        //Glide 加载猫头鹰图片
        Glide.with(App.getAppContext())
                .load(R.drawable.owl_moving)
                .asGif().into(mOwlIV);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Because the parameter is Object, every posted event reaches this method; only an Integer
     * equal to 200 acts, so posting 201 or a String does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object obj) {
        if (obj instanceof Integer) {
            if ((int)obj == CLOSE_CODE) {
                ActivityStack.getInstance().removeActivity(PractiseChooseActivity.this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.ll_lecture,R.id.ll_practise,R.id.ll_test})
    public void onClick(View view) {
        // The three content entries return early while busy is set, so a second tap before the
        // response arrives sends no duplicate request; back ignores busy.
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                ActivityStack.getInstance().removeActivity(PractiseChooseActivity.this);
                break;
            case R.id.ll_lecture:
                //讲一讲
                if (busy) {
                    return;
                }
                // Must be set before requestVideo, which reads it to choose the path and tag.
                practiseType = 2;
                requestVideo(courseId);
                busy = true;
                break;
            case R.id.ll_practise:
                //实训演示
                if (busy) {
                    return;
                }
                practiseType = 1;
                requestVideo(courseId);
                busy = true;
                break;
            case R.id.ll_test:
                //考试
                if (busy) {
                    return;
                }
                loadTest();
                busy = true;
                break;
                default:break;
        }
    }

    /**
     * 开始跳转视频页面
     * @param courseId 作为课程标识传给视频页面
     * @param videoUrl 视频地址
     */
    private void startVideo(String courseId,String videoUrl) {
        // The course name from the response goes under the COURSE_ID key and the video URL under
        // the COURSE_TYPE key; the video page has to read them back with those keys.
        Intent jumpIntent = new Intent(PractiseChooseActivity.this, ScientificVideoActivity.class);
        jumpIntent.putExtra(CacheKey.COURSE_ID.name(),courseId);
        jumpIntent.putExtra(CacheKey.COURSE_TYPE.name(),videoUrl);
        startActivity(jumpIntent);
    }

    /**
     * 加载视频
     * @param funId 科学方法课程id
     */
    private void requestVideo(String funId) {
        MethodSayRequest request = new MethodSayRequest();
        // Falls back to an empty user id when none is cached.
        request.setUserId((String)PrefsUtil.get(getApplicationContext(),CacheKey.USER_ID.name(),""));
        request.setFuncId(funId);
        // Kept only if practiseType is neither 1 nor 2, in which case no path is set either.
        String tag = "test";
        //实训演示
        if (practiseType == 1) {
            request.setPath("/api/func/training");
            tag = "获取方法课练一练数据";
        } else if (practiseType == 2) {
            request.setPath("/api/func/say");
            tag = "获取方法课讲一讲数据";
        }
        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<ResultObjectResponse<MethodVideoModel>>(App.getAppContext(), tag) {
            @Override
            public void onResponse(ResultObjectResponse<MethodVideoModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(PractiseChooseActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                // Clearing busy on network failure lets the user tap again to retry.
                busy = false;
            }

            public void handleResponse(ResultObjectResponse<MethodVideoModel> response, int id) {
                try {
                    // Success requires a non-null response, status 1 and non-null data; anything
                    // else shows the failure toast.
                    if (response != null && response.getStatus() == 1 && response.getData() != null) {
                        String videoUrl = "";
                        if (practiseType == 1) {
                            videoUrl = response.getData().getTrainingVideo();
                        } else if (practiseType == 2) {
                            videoUrl = response.getData().getSayVideo();
                        }
                        // A null or empty URL for the chosen type means the lesson lacks that
                        // step, so a toast is shown and no page opens.
                        if (TextUtils.isEmpty(videoUrl)) {
                            ToastUtils.showToast(PractiseChooseActivity.this,"本课时无此环节", Toast.LENGTH_SHORT);
                        } else {
                            startVideo(response.getData().getName(),videoUrl);
                        }
                    } else {
                        ToastUtils.showToast(PractiseChooseActivity.this,"获取数据失败", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // Any exception while reading the data is logged and reported as a failure, so
                    // control still reaches the busy reset below.
                    LogUtil.logError(e.getMessage());
                    ToastUtils.showToast(PractiseChooseActivity.this,"获取数据失败", Toast.LENGTH_SHORT);
                }
                // Reached on every path, since the try catches all exceptions, so a completed
                // request always re-enables the entries.
                busy = false;
            }
        });
    }

    /**
     * 请求测试题数据并打开测试页面
     */
    private void loadTest() {
        // A new presenter is created on every test tap. Its onQuestionLoaded callback also clears busy
        // after opening the page.
        testHelper = new ScientificTestPresenter(this, new TestView() {
            @Override
            public void onQuestionLoaded(TestResponseModel userTestData) {
                testHelper.openTestPage(PractiseChooseActivity.this,userTestData,PractiseChooseActivity.this.courseId);
                busy = false;
            }

            @Override
            public void onAnswerResult(TestAnswerResponseModel answerData) {
            }
        });
        MethodTestRequest request = new MethodTestRequest();
        request.setUserId((String)PrefsUtil.get(getApplicationContext(),CacheKey.USER_ID.name(),""));
        request.setFuncId(courseId);
        request.setFuncTestId(null);
        request.setJump(0);
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(request,new ResponseCallback<ResultObjectResponse<TestResponseModel>>(getApplicationContext(),"获取测试题展示数据") {

            @Override
            public void onResponse(ResultObjectResponse<TestResponseModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception may be null, in which case a fixed message is logged instead.
                LogUtil.logError(tag, e == null ? "出错了" : e.getMessage());
                busy = false;
                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error));
            }

            public void handleResponse(ResultObjectResponse<TestResponseModel> response, int id) {
                // Unlike the video path, failure here still calls openTestPage, passing null data
                // instead of showing a toast.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    testHelper.openTestPage(PractiseChooseActivity.this,response.getData(),PractiseChooseActivity.this.courseId);
                } else {
                    testHelper.openTestPage(PractiseChooseActivity.this,null,PractiseChooseActivity.this.courseId);
                }
                busy = false;
            }
        });
    }

}

/*
 * Screen for a mind-map test question: it shows the question image, lets the learner photograph
 * their own map, then submits that photo and moves on to the next question. initData picks colours
 * from the saved grade, reads the course id and a serialized TestResponseModel from the launching
 * Intent, and builds a ScientificTestPresenter. A tap on the take-picture area goes through the
 * permission dispatcher to openCamera, which starts TakeMindActivity. onActivityResult stores the
 * returned path in mindImagePath and swaps the question image for the answer image. The next
 * button submits through the presenter, and onQuestionLoaded opens the following page and finishes
 * this one.
 */
package com.calvato.ui.course.scientific.test;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.callback.VoidCallback;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.TestAnswerResponseModel;
import com.calvato.model.TestMindModel;
import com.calvato.model.TestResponseModel;
import com.calvato.ui.picture.PictureDetailsActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;
import com.calvato.widget.ExitTipDialog;

/**
 * The annotation registers the NeedsPermission and OnPermissionDenied methods below with the
 * permission dispatcher library.
 */
@RuntimePermissions
public class MindMapActivity extends BaseActivity implements TestView {
    @BindView(R.id.tv_test_no)
    TextView testNo;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.ll_next)
    LinearLayout next;
    @BindView(R.id.ll_take_picture)
    LinearLayout takePicLL;
    @BindView(R.id.rl_take_picture)
    RelativeLayout rl_take_picture;
    @BindView(R.id.iv_test_mind)
    ImageView testMindIv;
    @BindView(R.id.iv_pic)
    ImageView uploadPic;
    @BindView(R.id.iv_see_big)
    ImageView seeBigIv;
    @BindView(R.id.constraint_main)
    ConstraintLayout constraint_main;

    /**
     * Path of the picture returned by TakeMindActivity; it is null until onActivityResult sets it,
     * and it is passed to submitAnswer as it stands.
     */
    private String mindImagePath;

    /**
     * Question read from the launching Intent; initData uses it without a null check, so the
     * Intent must carry it under CacheKey.TEST_TYPE.
     */
    TestResponseModel testModel;
    ScientificTestPresenter presenter;

    ExitTipDialog exitDialog;
    String courseId;

    @Override
    protected void initData() {
        // The grade is stored as a string and defaults to "1" when nothing is saved; any value
        // other than "1" or "2" falls into the last branch.
        String currentGrade = (String) PrefsUtil.get(getApplicationContext(), CacheKey.CURRENT_GRADE.name(), "1");
        if (TextUtils.equals(currentGrade, "1")) {
            constraint_main.setBackgroundColor(getResources().getColor(R.color.green_be));
            rl_take_picture.setBackground(getDrawable(R.drawable.bg_take_picture_tip));
        } else if (TextUtils.equals(currentGrade, "2")) {
            constraint_main.setBackgroundColor(getResources().getColor(R.color.blue_90));
            rl_take_picture.setBackground(getDrawable(R.drawable.bg_take_picture_middle));
        } else {
            constraint_main.setBackgroundColor(getResources().getColor(R.color.orange_e0));
            rl_take_picture.setBackground(getDrawable(R.drawable.bg_take_picture_high));
        }

        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        testModel = (TestResponseModel) getIntent().getSerializableExtra(CacheKey.TEST_TYPE.name());
        // Shows the position as index/total, e.g. 3/10.
        testNo.setText(testModel.getIndex() + "/" + testModel.getTotal());
        final TestMindModel mindObj = testModel.getMindObj();
        // Without a mind object, the title and the image keep whatever the layout gave them.
        if (mindObj != null) {
            titleTv.setText(mindObj.getTitle());
            Glide.with(this).load(mindObj.getMind()).into(testMindIv);
        }
        presenter = new ScientificTestPresenter(this, this);
        exitDialog = new ExitTipDialog();
        // The back key and the back icon only show this dialog; the activity is finished only when
        // the dialog calls this listener.
        exitDialog.setListener(new VoidCallback() {
            @Override
            public void call() {
                ActivityStack.getInstance().finishActivity(MindMapActivity.this);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mind_map;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so that leaving always goes through the exit dialog.
        exitDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onQuestionLoaded(TestResponseModel testModelNext) {
        if (testModelNext != null) {
            presenter.openTestPage(this, testModelNext, courseId);
            ActivityStack.getInstance().finishActivity(this);
        } else {
            ToastUtils.show(getApplicationContext(), "获取下一题失败");
        }
        busy = false;
    }

    @Override
    public void onAnswerResult(TestAnswerResponseModel model) {
    }

    @OnClick({R.id.iv_back, R.id.ll_next, R.id.rl_take_picture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                exitDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.ll_next:
                // busy blocks a second submit until onQuestionLoaded clears it.
                if (busy) {
                    return;
                }
                busy = true;
                // The third argument is null here; SortQuesActivity uses that slot for a retried
                // answer.
                presenter.submitAnswer(testModel.getFuncTestId(), mindImagePath, null);
                break;
            case R.id.rl_take_picture:
                // Runs openCamera only once camera and storage permissions are granted,
                // asking for them if needed; a denial lands in showPermissionDenied.
                MediaPermissionHelper.requestPermissionsAndStart(this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to the dispatcher; without it neither openCamera
        // nor showPermissionDenied runs after the system prompt.
        MediaPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void openCamera() {
        if (hasCamera()) {
            startActivityForResult(new Intent(this, TakeMindActivity.class), 100);
        } else {
            ToastUtils.show(this, "请使用带镜头的手机设备");
        }
    }

    /**
     * FEATURE_CAMERA is the back-facing camera feature, so a device with only a front camera gets
     * the toast instead.
     */
    private boolean hasCamera() {
        PackageManager pm = this.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showPermissionDenied() {
        ToastUtils.show(getApplicationContext(), "为保证功能完整，请允许相关权限");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request sent to TakeMindActivity, 101 its result for a taken picture
        if (requestCode == 100 && resultCode == 101) {
            // data is read without a null check; a result of 101 is expected to come with an
            // Intent that holds the path under COURSE_MIND.
            final String fileName = data.getStringExtra(CacheKey.COURSE_MIND.name());
            Glide.with(this).load(fileName).into(uploadPic);
            // Once a picture exists, the next button and the picture panel are shown.
            next.setVisibility(View.VISIBLE);
            takePicLL.setVisibility(View.VISIBLE);
            mindImagePath = fileName;

            final TestMindModel mindObj = testModel.getMindObj();
            if (mindObj != null) {
                // The question image is replaced by the answer image, so the learner can compare
                // it with the photo.
                Glide.with(App.getAppContext()).load(mindObj.getAnswer()).into(testMindIv);
            }
            seeBigIv.setVisibility(View.VISIBLE);
            // The enlarge icon opens PictureDetailsActivity with the answer image path; each
            // returned picture sets a new listener here, which replaces the previous one.
            seeBigIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mindObj == null) {
                        return;
                    }
                    Intent intent = new Intent(MindMapActivity.this, PictureDetailsActivity.class);
                    intent.putExtra(CacheKey.COURSE_MIND.name(), mindObj.getAnswer());
                    startActivity(intent);
                }
            });
        }
    }
}

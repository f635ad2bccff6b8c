/*
 * Runs the screen shown after a word practice session. It fills a shareable poster area with the
 * user's name and avatar, the date, a QR code, a random quote and a summary line that depends on
 * the practice type, and then either shares a capture of that area or leaves the screen. start
 * packs the extras that initData reads back. A share icon click goes through the storage
 * permission check to generatePosterAndShare, which records the clicked view, captures
 * codeShareRoot into shareBitmap and calls shareImage; shareImage picks the platform from the
 * clicked view's id. For practice type 1, finishing first uploads the study result, and the back
 * key is ignored.
 */
package com.calvato.ui.funnyword.practise;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.callback.BitmapCallback;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.common.json.GsonUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.BookProgressUpdateModel;
import com.calvato.model.base.ResponseBase;
import com.calvato.model.request.StudyWordResultRequest;
import com.calvato.model.response.UserInfoResponse;
import com.calvato.util.ActivityStack;
import com.calvato.util.BitmapHelper;
import com.calvato.util.LoginUtils;
import com.calvato.util.QrCodeUtils;
import com.calvato.util.ToastUtils;

import java.util.Calendar;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@RuntimePermissions
public class WordFinishActivity extends BaseActivity {

    @BindView(R.id.tv_code_finish_title)
    TextView tvTitle;

    /**
     * 学习单词成功分享
     */
    @BindView(R.id.cl_code_share)
    ConstraintLayout codeShareRoot;
    @BindView(R.id.tv_code_share_subtitle)
    TextView tvCodeShareSubTitle;
    @BindView(R.id.iv_code_share_qrcode)
    ImageView ivShareQrCode;
    @BindView(R.id.mv_code_share_avatar)
    MultiView mvShareAvatar;
    @BindView(R.id.tv_code_share_test_user_info_title)
    TextView tvUserInfoTitle;
    @BindView(R.id.tv_code_share_test_user_info_content)
    TextView tvUserInfoContent;
    @BindView(R.id.tv_code_share_practice_celebrity_quotes)
    TextView tvPracticeWord;

    @BindView(R.id.cl_code_share_test_prompt)
    ConstraintLayout cbTestPromptRoot;
    @BindView(R.id.tv_code_share_test_time)
    TextView tvTestTime;
    @BindView(R.id.tv_code_share_test_letter_count)
    TextView tvTestLetterCount;
    @BindView(R.id.tv_code_share_test_letter_prompt)
    TextView tvTestLetterPrompt;

    /**
     * These four keys are used both by start to write the extras and by initData to read them, so
     * the strings must stay identical in both places.
     */
    private static String practiceTypeExtraKey = "gracticet_type";
    private static String gradeExtraKey = "grade";
    private static String unitExtraKey = "unit";
    private static String unitIdOrCountExtraKey = "unitIdOrCountWors";

    /**
     * Set only inside the runnable posted from initData, and only when user info parses; until
     * then it is null and generatePosterAndShare returns without sharing.
     */
    private BitmapHelper posterBuilder;
    /**
     * Holds the most recent poster capture; shareImage reads it, so it must be assigned before
     * shareImage is called.
     */
    private Bitmap shareBitmap;
    /**
     * Holds the share icon that was last clicked; shareImage switches on its id to choose QQ,
     * WeChat or WeChat Moments, and shares nothing while it is null.
     */
    private View pendingShareView;

    private String[] celebrityQuotes;
    /**
     * Selects the mode: 1 means a unit was finished (upload on exit, back key ignored), 2 a
     * general review, 3 a review of a counted number of words.
     */
    private int practiceType;
    /**
     * Holds the fourth extra, which means different things per mode: for type 1 it is the unit id
     * that is uploaded, and for type 3 it is the word count shown in the summary text.
     */
    private String unitId;

    private UserInfoResponse userInfo;

    public static void start(Context context, int practiceType, String book, String unit, String unitIdOrCountWors) {
        Intent intent = new Intent(context, WordFinishActivity.class);
        intent.putExtra(practiceTypeExtraKey, practiceType);
        intent.putExtra(gradeExtraKey, book);
        intent.putExtra(unitExtraKey, unit);
        intent.putExtra(unitIdOrCountExtraKey, unitIdOrCountWors);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_funny_word_finish;
    }

    @Override
    protected void initData() {
        unitId = getIntent().getStringExtra(unitIdOrCountExtraKey);

        // The stored login JSON is parsed once; if it yields null, the name, avatar and poster
        // builder are all skipped.
        userInfo = GsonUtil.getInstance().fromJson(LoginUtils.getUserInfo(), UserInfoResponse.class);
        if (userInfo != null) {
            // Falls back to the phone number when the name is empty; this runs before the date
            // append below, so the date lands after the name.
            tvUserInfoTitle.setText(TextUtils.isEmpty(userInfo.getName()) ? userInfo.getPhone() : userInfo.getName());
            // The avatar is loaded into a custom target rather than straight into the view, so
            // that the drawable is set on the MultiView by hand.
            Glide.with(this).load(userInfo.getUserImage()).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    mvShareAvatar.setImageDrawable(resource);
                }
            });
            // posterBuilder is created only when user info parsed, and only once this posted
            // runnable runs; sharing before that does nothing.
            codeShareRoot.post(new Runnable() {
                @Override
                public void run() {
                    posterBuilder = new BitmapHelper(WordFinishActivity.this, new BitmapCallback() {
                        @Override
                        public void onStart() {
                            ToastUtils.show(WordFinishActivity.this, "编码分享海报保存失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // Stores the bitmap the helper delivers and shares it straight away,
                            // using whatever platform pendingShareView currently names.
                            WordFinishActivity.this.shareBitmap = bitmap;
                            shareImage();
                            Log.i(WordFinishActivity.class.getName(), "编码分享海报保存成功");
                        }
                    });
                }
            });
        }

        //生成二维码
        ivShareQrCode.setImageBitmap(QrCodeUtils.createQrCodeWithLogo("http://www.word-app.example/mobile/download.html", 480, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_yqx), 0.2f));
        //设置日期
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so the +1 makes the first month show as 1 rather than
        // 0.
        String date = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        // Appended rather than set, so the date follows the name set above, separated by two
        // spaces; if user info was absent, it follows the layout's own text.
        tvUserInfoTitle.append("  " + date);
        //随机名人名言
        celebrityQuotes = getResources().getStringArray(R.array.celebrity_quotes);
        // Math.random() is in [0, 1), so multiplying by the length and truncating gives an index
        // from 0 to length - 1. For example, with 10 quotes, 0.97 gives index 9.
        tvPracticeWord.setText(celebrityQuotes[(int) (Math.random() * celebrityQuotes.length)]);
    
        //初始化数据
        String userInfoContent = "";
        // Defaults to 2 (general review) when no type extra was passed.
        practiceType = getIntent().getIntExtra(practiceTypeExtraKey, 2);
        if (practiceType == 1) {
            String grade = getIntent().getStringExtra(gradeExtraKey);
            String unit = getIntent().getStringExtra(unitExtraKey);
            // Long unit names are cut to their first 8 characters plus an ellipsis. For example,
            // "Unit 1 Hello World" (18 characters) becomes "Unit 1 H...".
            if (unit.length() > 8) {
                userInfoContent = "我学完了《" + grade + "》" + unit.substring(0, 8) + "...的单词";
            } else {
                userInfoContent = "我学完了《" + grade + "》" + unit + "的单词";
            }
            //发送已学完的消息
            BookProgressUpdateModel updateModel = new BookProgressUpdateModel();
            // Posts a progress-update event so that subscribers elsewhere learn the unit is done;
            // nothing in this class listens for it.
            updateModel.setUpdate(true);
            EventBus.getDefault().post(updateModel);
            //设置UI
            tvTitle.setText("恭喜你！已学完" + unit);
        } else if (practiceType == 2) {
            userInfoContent = "使用趣味记单词复习了功课";
            tvTitle.setText("恭喜你！完成复习");
        } else if (practiceType == 3) {
            userInfoContent = "今天复习了" + unitId + "个单词";
            tvTitle.setText("恭喜你！完成复习");
        }

        tvUserInfoContent.setText(userInfoContent);

        // The cached unit id is cleared only for a finished unit, because the review modes do not
        // advance through units.
        if (practiceType == 1) {
            PrefsUtil.remove(this, CacheKey.UNIT_ID.name());
        }
    }

    /**
     * Wraps the current shareBitmap, scaled on compression, and starts a share to the platform
     * matching pendingShareView's id; any other id shares nothing.
     */
    private void shareImage() {
        UMImage image = new UMImage(this, shareBitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        if (pendingShareView != null) {
            switch (pendingShareView.getId()) {
                case R.id.iv_code_share_qq:
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;
                case R.id.iv_code_share_wechat_circle:
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;
                // Only the WeChat branch attaches a thumbnail, built from the same bitmap with the
                // same scaling.
                case R.id.iv_code_share_wechat:
                    UMImage thumb = new UMImage(this, shareBitmap);
                    thumb.compressStyle = UMImage.CompressStyle.SCALE;
                    image.setThumb(thumb);
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;
            }
        }
    }

    /**
     * 生成分享海报
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void generatePosterAndShare(Activity activity, View view) {
        // Quits early if the activity is going away, or if the poster builder does not exist yet
        // (no user info, or the posted runnable has not run).
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (posterBuilder == null) {
            return;
        }
        // The view must be recorded before the capture, because shareImage reads it to choose the
        // platform.
        pendingShareView = view;
        shareBitmap = posterBuilder.captureViewBitmap(codeShareRoot);
        shareImage();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showPermissionDenied() {
        ToastUtils.show(getApplicationContext(), "为保证功能完整，请允许相关权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission outcome to the storage helper, which is handed this activity along
        // with the request code and results.
        StoragePermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.iv_code_share_qq, R.id.iv_code_share_wechat, R.id.iv_code_share_wechat_circle, R.id.btn_funny_word_finish})
    protected void clickEvent(View view) {
        // All three share icons take the same path and carry the clicked view into the permission
        // check, so the icon's id survives until sharing.
        if (view.getId() == R.id.iv_code_share_wechat || view.getId() == R.id.iv_code_share_wechat_circle || view.getId() == R.id.iv_code_share_qq) {
            StoragePermissionHelper.checkStoragePermission(this, this, view);
        } else if (view.getId() == R.id.btn_funny_word_finish) {
            // For a finished unit, the screen is left only after the upload succeeds; the other
            // modes go back at once.
            if (practiceType == 1) {
                uploadStudyResult();
            } else {
                ActivityStack.getInstance().navigateBack(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // For a finished unit, the back key is swallowed, so leaving goes through the finish
        // button and its upload.
        if (practiceType == 1) {

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, so that it can finish a share that went out
        // to another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将已选择单位上传
     */
    private void uploadStudyResult() {
        StudyWordResultRequest request = new StudyWordResultRequest();
        // The user id comes from preferences and defaults to an empty string when none is stored.
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setUnitId(unitId);
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(request, new ResponseCallback<ResponseBase>(getApplicationContext(), "上传单词选择结果") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResult(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(App.getAppContext(), "请求失败");
            }

            public void handleResult(ResponseBase responseBase, int id) {
                // A null response or any status other than 1 counts as failure; the user stays on
                // this screen and can press finish again.
                if (responseBase == null || responseBase.getStatus() != 1) {
                    ToastUtils.show(App.getAppContext(), "请求失败");
                } else {
                    LogUtil.logError(tag, responseBase.getMessage());
                    // On success the server message is only logged, and the screen is left through
                    // the activity stack.
                    ActivityStack.getInstance().navigateBack(WordFinishActivity.this);
                }
            }
        });
    }

    /**
     * 分享监听回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        // This field is initialised when the activity is constructed, so it is already set
        // whenever shareImage passes it; every callback is empty, so share outcomes cause no
        // reaction here.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
}

/*
 * Shows the screen reached when a word practice ends and builds a poster from it that can be
 * shared. initData fills in the user's name and avatar, picks one of two poster styles from a
 * cached verify name, and draws a QR code. A tap on a share icon goes through
 * AdultPicPracPermissionHelper; once storage access is granted, shareWithPermission stores the
 * tapped view, captures codeShareRoot as a bitmap and calls shareImage. shareImage uses Umeng's
 * ShareAction to send that bitmap to the platform for the stored view. The clickedView and
 * shareBitmap fields carry state between these steps, and onActivityResult passes results on to
 * UMShareAPI.
 */
package com.calvato.ui.adultresearch;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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
import com.calvato.model.base.ResponseBase;
import com.calvato.model.request.StudyWordResultRequest;
import com.calvato.model.response.UserInfoResponse;
import com.calvato.util.ActivityStack;
import com.calvato.util.BitmapHelper;
import com.calvato.util.LoginUtils;
import com.calvato.util.QrCodeUtils;
import com.calvato.util.ToastUtils;

import okhttp3.Call;

/**
 * 单词图文选择练习完成界面
 */
@RuntimePermissions
public class AdultPicPracFinishActivity extends BaseActivity {

    /**
     * These views are assigned by AdultPicPracFinishActivity_ViewBinding; they are null before
     * binding and again after unbind.
     */
    @BindView(R.id.iv_code_share_qrcode)
    ImageView ivShareQrCode;
    @BindView(R.id.tv_code_finish_title)
    TextView tvTitle;
    @BindView(R.id.cl_code_share)
    ConstraintLayout codeShareRoot;
    @BindView(R.id.tv_code_share_subtitle)
    TextView tvCodeShareSubTitle;

    //用户信息
    @BindView(R.id.mv_code_share_avatar)
    MultiView mvShareAvatar;
    @BindView(R.id.tv_code_share_test_user_info_title)
    TextView tvUserInfoTitle;
    @BindView(R.id.tv_code_share_test_user_info_content)
    TextView tvUserInfoContent;

    @BindView(R.id.textView11)
    TextView mCourseName;

    /**
     * Holds the share icon tapped last; shareWithPermission sets it and shareImage reads it to
     * pick the platform. It stays null until a share tap, and shareImage then shares nothing.
     */
    private View clickedView;

    /**
     * Parsed from the stored login JSON in initData; when it is null, the name, avatar and capture
     * helper setup are all skipped.
     */
    private UserInfoResponse userInfo;

    /**
     * The poster bitmap wrapped in UMImage; it is replaced on each capture in shareWithPermission
     * and on each onSuccess from BitmapHelper.
     */
    private Bitmap shareBitmap;

    //用于截图的帮助类
    private BitmapHelper shareImageSaver;
    /**传给该activity的标识--是哪个练习过来的*/
    private static String practiceTypeKey = "gracticet_type";
    /**传给该activity的标识--单元名*/
    private static String unitKey = "unit";
    /**传给该activity的标识--单元id或则总单词数量*/
    private static String unitIdOrCountKey = "unitIdOrCountWors";

    /**
     * @param practiceType 哪个练习
     * @param unit 单元名
     * @param unitIdOrCount 单元id   或者  总单词数量
     * */
    public static void start(Context context,int practiceType,String name,String unit,String unitIdOrCount){
        // Extras use the static key fields; initData reads back only the unitIdOrCount extra, as a
        // String.
        Intent intent = new Intent(context,AdultPicPracFinishActivity.class);
        intent.putExtra(practiceTypeKey,practiceType);
        intent.putExtra(unitKey,unit);
        intent.putExtra(unitIdOrCountKey,unitIdOrCount);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adult_pic_prac_finish;
    }

    @Override
    protected void initData() {
        //取单元id
        unitId = getIntent().getStringExtra(unitIdOrCountKey);
        // When parsing gives null, this whole block is skipped, so shareImageSaver is never
        // created and later share taps return early.
        userInfo = GsonUtil.getInstance().fromJson(LoginUtils.getUserInfo(), UserInfoResponse.class);
        if (userInfo != null) {
            String name;
            if (!TextUtils.isEmpty(userInfo.getName())) {
                // A name over 12 characters is cut and gets "..." added; a 15-character name is
                // shown as its first 12 characters plus "...". A null or empty name falls back to
                // the phone number.
                if (userInfo.getName().length() > 12) {
                    name = userInfo.getName().substring(0, 12) + "...";
                } else {
                    name = userInfo.getName();
                }

            } else {
                name = userInfo.getPhone();
            }
            tvUserInfoTitle.setText(name);
            //设置用户头像
            Glide.with(this).load(userInfo.getUserImage()).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // Glide loads into a SimpleTarget rather than an ImageView, so the drawable is
                    // set on the MultiView by hand.
                    mvShareAvatar.setImageDrawable(resource);
                }
            });
            //初始化截图工具
            codeShareRoot.post(new Runnable() {
                @Override
                public void run() {
                    // Created in a runnable posted to codeShareRoot, so shareImageSaver stays null
                    // until that runnable runs; a share tap before then is dropped in
                    // shareWithPermission.
                    shareImageSaver = new BitmapHelper(AdultPicPracFinishActivity.this, new BitmapCallback() {
                        @Override
                        public void onStart() {
                            ToastUtils.showToast(AdultPicPracFinishActivity.this, "编码分享海报保存失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // Sharing through shareImage happens only if a share icon was clicked
                            // first, because shareImage switches on clickedView.
                            shareBitmap = bitmap;
                            shareImage();
                            Log.i(AdultPicPracFinishActivity.class.getName(), "编码分享海报保存成功");
                        }
                    });
                }
            });
        }
        // The cached verify name picks the poster style: a name containing 国编 takes the first
        // branch, and any other name takes the else branch.
        String verifyName = (String) PrefsUtil.get(this, CacheKey.VERIFY_NAME.name(), "");
        String subTitle = "";
        if (verifyName.contains("国编")) {
            // Each branch sets the course title, subtitle, font, poster background and subtitle
            // background together, so adding a style means setting all five.
            mCourseName.setText("国编笔试通关秘笈");
            tvCodeShareSubTitle.setText("林晓国编魔法记忆");
            subTitle = "刚刚完成了《国编魔法记...》练习";
            Typeface fontFace = Typeface.createFromAsset(getAssets(), "butter.ttf");
            mCourseName.setTypeface(fontFace);
            codeShareRoot.setBackgroundResource(R.drawable.bg_adult_prac_finish_share_two);
            tvCodeShareSubTitle.setBackgroundResource(R.drawable.btn_bg_adult_prac_finish_name_yellow);
        } else {
            mCourseName.setText("教资笔试通关秘笈");
            tvCodeShareSubTitle.setText("林晓教资魔法记忆");
            subTitle = "刚刚完成了《教资魔法记...》练习";
            Typeface fontFace = Typeface.createFromAsset(getAssets(), "small_wei.ttf");
            mCourseName.setTypeface(fontFace);
            codeShareRoot.setBackgroundResource(R.drawable.bg_adult_prac_finish_share);
            tvCodeShareSubTitle.setBackgroundResource(R.drawable.btn_bg_adult_prac_finish_name);
        }
        ivShareQrCode.setImageBitmap(QrCodeUtils.createQrCodeWithLogo("http://www.shareapp.example/appIndex/mobile/download.html", 480,
                BitmapFactory.decodeResource(getResources(), R.mipmap.icon_yqx), 0.2f));
        // Set outside the userInfo check, so the practice line shows even when no user info was
        // parsed.
        tvUserInfoContent.setText(subTitle);
    }

    /**
     * Wraps shareBitmap in one UMImage with SCALE compression and chooses the platform from
     * clickedView's id; only the WeChat chat target also gets a thumbnail, built from the same
     * bitmap. Every share reports to shareListener. Both shareWithPermission and BitmapHelper's
     * onSuccess call this method.
     */
    private void shareImage() {
        //初始化分享需要的参数

        UMImage image = new UMImage(this, shareBitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;

        // clickedView is null when onSuccess fires before any share tap; the UMImage built above
        // is then dropped and nothing is sent.
        if (clickedView != null) {
            switch (clickedView.getId()) {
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
                case R.id.iv_code_share_wechat_circle:
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;
                case R.id.iv_code_share_qq:
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分享界面分享截图
     */
    @NeedsPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void shareWithPermission(Activity activity, View view) {
        // Runs only after the storage permission is granted. The poster is captured at click time,
        // so it shows what is on screen then. clickedView must be set before shareImage, which
        // reads it.
        if (activity != null && !activity.isFinishing()) {
            clickedView = view;
            // clickedView has already been stored when this returns, so a tap made before the
            // helper exists, or when userInfo was null, shares nothing.
            if (shareImageSaver == null) {
                return;
            }
            // The capture is used at once, so shareImage gets the fresh bitmap together with the
            // view just stored.
            shareBitmap = shareImageSaver.captureViewBitmap(codeShareRoot);
            shareImage();
        }
    }

    /**
     * 用户拒绝写sd卡权限提示
     */
    @OnPermissionDenied(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showPermissionDenied() {
        // Nothing is shared when access is denied; the user has to tap an icon again to retry.
        ToastUtils.showToast(getApplicationContext(), "为保证功能完整，请允许相关权限");
    }

    /**授权结果回调*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // The grant result goes to the same helper that starts the storage request in clickEvent,
        // passed along with this activity.
        AdultPicPracPermissionHelper.onStoragePermissionResult(this,requestCode,grantResults);

    }

    /**点击事件*/
    @OnClick({R.id.iv_code_share_wechat, R.id.iv_code_share_wechat_circle, R.id.iv_code_share_qq,R.id.btn_funny_word_finish})
    protected void clickEvent(View v) {
        // The three share icons go to the storage permission helper along with the tapped view;
        // the finish button closes this activity through ActivityStack.
        if ((v.getId() == R.id.iv_code_share_wechat) || (v.getId() == R.id.iv_code_share_wechat_circle) || (v.getId() == R.id.iv_code_share_qq)) {
            AdultPicPracPermissionHelper.checkAndRequestStorage(this, this, v);
        }else if(v.getId() == R.id.btn_funny_word_finish){
            //完成--关闭当前活动
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    /**
     * A field that is set when the activity is built, so it is non-null whenever shareImage runs;
     * all four callbacks are empty, so this screen reacts to no share outcome.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs the activity result to finish shares that return from another app; it runs
        // after the base class has handled the result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set in initData from the unitIdOrCount extra, and null if that extra is missing;
     * uploadStudyResult sends it as the unit id.
     */
    private String unitId;
    /**提交单词练习结果*/
    private void uploadStudyResult(){
        StudyWordResultRequest request = new StudyWordResultRequest();
        // The request carries the cached user id and unitId.
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setUnitId(unitId);
        NetworkManager.getInstance(App.getApp(getApplicationContext())).get(request, new ResponseCallback<ResponseBase>(getApplicationContext(),"上传单词选择结果" ) {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure logs the exception message, or nothing when e is null, and shows
                // a toast; the activity stays open.
                LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(App.getAppContext(), "请求失败");
            }

            public void handleResponse(ResponseBase response, int id) {
                // Status 1 is the only success: it logs the server message and closes this
                // activity. A null response or any other status shows a failure toast.
                if (response!= null&&response.getStatus() == 1) {
                    LogUtil.logError(tag, response.getMessage());
                    //关闭当前activity
                    ActivityStack.getInstance().finishActivity(AdultPicPracFinishActivity.this);
                }else {
                    ToastUtils.showToast(App.getAppContext(), "请求失败");
                }
            }
        });
    }
}

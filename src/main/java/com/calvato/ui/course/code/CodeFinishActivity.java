/*
 * Shows the result screen after a code practice run or a code test, fills a share poster
 * (`codeShareRoot`) from static `CodeStore` values and the stored user info, and shares that
 * poster as an image to WeChat, WeChat Moments or QQ. `initData` chooses the texts by the
 * `typeMethod` extra, loads the avatar, builds the QR image and adds the date. It also queues
 * creation of the `BitmapHelper`. A tap on a share button goes from `clickEvent` to
 * `StoragePermissionHelper.requestStorage`, then to `captureAndShare`, which snapshots the poster
 * into `shareBitmap`. `shareImage` then sends it to the platform chosen by the tapped view kept in
 * `pendingShareView`.
 */
package com.calvato.ui.course.code;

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
import com.calvato.model.response.UserInfoResponse;
import com.calvato.ui.course.code.state.CodeStore;
import com.calvato.util.BitmapHelper;
import com.calvato.util.LoginUtils;
import com.calvato.util.QrCodeUtils;
import com.calvato.util.ToastUtils;

import java.util.Calendar;

/**
 * description: 练习完成界面
 */
@RuntimePermissions
public class CodeFinishActivity extends BaseActivity {

    @BindView(R.id.tv_code_finish_title)
    TextView tvTitle;
    @BindView(R.id.tv_code_finish_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.tv_code_finish_content)
    TextView tvContent;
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
     * Latest poster image; set both by `captureAndShare` and by the `BitmapHelper` success
     * callback, and read by `shareImage`.
     */
    private Bitmap shareBitmap;
    /**
     * Assigned only inside the `Runnable` posted from `initData`, so `captureAndShare` needs that
     * `Runnable` to have run before it is reached.
     */
    private BitmapHelper posterSaver;
    /**
     * Filled only in the practice branch of `initData`; in the other cases it stays null.
     */
    private String[] quotes;
    private UserInfoResponse userInfo;
    /**
     * The share button last tapped; its id picks the target platform in `shareImage`, and while it
     * is null nothing is shared.
     */
    private View pendingShareView;
    /**
     * All four callbacks are empty, so the start, success, failure or cancel of a share causes no
     * reaction on this screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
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

    /**
     * Both extras are read back in `initData` with a default of 0, so a caller that leaves one out
     * gets a screen where `type` counts as digits, or where no branch fills the result texts.
     */
    public static void start(Context context, int typeMethod, int type) {
        Intent starter = new Intent(context, CodeFinishActivity.class);
        starter.putExtra("typeMethod", typeMethod);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_letter_code_test_finish;
    }

    @Override
    protected void initData() {
        // `type` 1 selects the letter wording in the texts below; any other value, including the
        // default 0, selects the digit wording.
        int type = getIntent().getIntExtra("type", 0);
        int typeMethod = getIntent().getIntExtra("typeMethod", 0);
        userInfo = GsonUtil.getInstance().fromJson(LoginUtils.getUserInfo(), UserInfoResponse.class);
        // Practice branch. If `typeMethod` matches neither value, both branches are skipped and
        // the result views keep whatever the layout gives them.
        if (typeMethod == 65537) {
            quotes = getResources().getStringArray(R.array.celebrity_quotes);
            // Example: with 8 correct answers and 10 entries in `practiceList`, this reads "答对 8
            // 题，共 10 题".
            tvSubTitle.setText("答对 " + CodeStore.practiceCorrectCount + " 题，共 " + CodeStore.practiceList.size() + " 题");
            // Math.random() lies in [0,1) and is scaled by the array length, so every quote can be
            // picked with equal chance.
            tvContent.setText(quotes[(int) (Math.random() * quotes.length)]);
            tvTitle.setText("练习完成！");
            tvCodeShareSubTitle.setText((type == 1 ? "字母" : "数字") + "编码训练");
            // Built from two texts set just above, so their order matters. Example with `type` 1
            // and the numbers above: "字母编码训练，答对 8 题，共 10 题".
            tvUserInfoContent.setText(tvCodeShareSubTitle.getText() + "，" + tvSubTitle.getText());
            tvPracticeWord.setText(tvContent.getText());
            tvPracticeWord.setVisibility(View.VISIBLE);
            cbTestPromptRoot.setVisibility(View.GONE);

            codeShareRoot.setBackgroundResource(R.drawable.ic_code_share_practice_bg);
        } else if (typeMethod == 65538) {
            // Test branch: shows the quote-free poster with the test time and the count from
            // `CodeStore.getInputCodes()`. Example with `testSeconds` 30, 12 codes and `type` 1:
            // the content reads "30秒的时间里，你成功记住了12个随机字母继续加油呀！".
            tvTitle.setText("测试通过");
            tvSubTitle.setText("恭喜你！全答对");
            tvCodeShareSubTitle.setText((type == 1 ? "字母" : "数字") + "编码练习");
            tvContent.setText(CodeStore.testSeconds + "秒的时间里，你成功记住了" + CodeStore.getInputCodes().size() + "个随机" + (type == 1 ? "字母" : "数字") + "继续加油呀！");
            tvTestLetterPrompt.setText("个随机" + (type == 1 ? "字母" : "数字"));
            tvUserInfoContent.setText("恭喜你！答题完全正确");
            tvPracticeWord.setVisibility(View.GONE);
            tvTestTime.setText(CodeStore.testSeconds + "");
            tvTestLetterCount.setText(CodeStore.getInputCodes().size() + "");
            cbTestPromptRoot.setVisibility(View.VISIBLE);
            codeShareRoot.setBackgroundResource(R.drawable.ic_code_share_test_bg);
        }

        // The stored user JSON may yield null. In that case the title keeps its layout text, the
        // avatar is not loaded, and the date below is still appended.
        if (userInfo != null) {
            tvUserInfoTitle.setText(userInfo.getName());
            // Glide loads asynchronously, so the avatar may appear after `initData` has returned;
            // a poster captured before that lacks it.
            Glide.with(CodeFinishActivity.this)
                    .load(userInfo.getUserImage()).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    mvShareAvatar.setImageDrawable(resource);
                }
            });
        }
        // Posting to the view's queue runs this block after `initData` returns, not during it.
        codeShareRoot.post(new Runnable() {
            @Override
            public void run() {
                posterSaver = new BitmapHelper(CodeFinishActivity.this, new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap result) {
                        // The success callback stores the result and shares right away, using
                        // whatever view is in `pendingShareView` at that moment.
                        shareBitmap = result;
                        shareImage();
                        Log.i(CodeFinishActivity.class.getName(), "编码分享海报保存成功");
                    }

                    @Override
                    public void onStart() {
                        ToastUtils.showToast(CodeFinishActivity.this, "编码分享海报保存失败", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        // 生成二维码
        ivShareQrCode.setImageBitmap(QrCodeUtils.createQrCodeWithLogo("http://www.app.example/index/mobile/download.html", 480, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_yqx), 0.2f));
        // `Calendar.MONTH` counts from 0, hence the +1. Example: the sixth day of the first month
        // gives "…年1月6日".
        Calendar date = Calendar.getInstance();
        String time = date.get(Calendar.YEAR) + "年" + (date.get(Calendar.MONTH) + 1) + "月" + date.get(Calendar.DATE) + "日";
        // This appends rather than replaces, so the date follows the user name when one was set
        // above.
        tvUserInfoTitle.append("  " + time);
    }

    /**
     * Wraps `shareBitmap` in a `UMImage` compressed by scaling and sends it with empty text and
     * `shareListener` as callback. An id other than the three share buttons matches no case, and
     * nothing is sent.
     */
    private void shareImage() {
        UMImage image = new UMImage(this, shareBitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        if (pendingShareView != null) {
            switch (pendingShareView.getId()) {
                // Only the WeChat case attaches a thumbnail, made from the same bitmap with the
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
            }
        }
    }

    /**
     * Reached from clickEvent through
     * StoragePermissionHelper.requestStorage.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void captureAndShare(Activity activity, View view) {
        // Leaves without sharing if there is no activity or it is finishing, so no capture runs on
        // a closing screen.
        if (activity == null || activity.isFinishing()) return;
        // Must be set before `shareImage` runs, because that method reads it to pick the platform.
        pendingShareView = view;
        // Snapshots the poster layout as currently drawn, including the QR image, the texts and
        // the avatar if it has loaded.
        shareBitmap = posterSaver.captureViewBitmap(codeShareRoot);
        shareImage();
    }

    /**
     * Called when the storage permission is refused; the toast uses the application context.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showPermissionDenied() {
        ToastUtils.showToast(getApplicationContext(), "为保证功能完整，请允许相关权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results on, so the permission outcome can lead to
        // `captureAndShare` or `showPermissionDenied`.
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.iv_letter_code_finish_close, R.id.iv_code_share_wechat, R.id.iv_code_share_wechat_circle, R.id.iv_code_share_qq})
    protected void clickEvent(View view) {
        // The close button ends the screen. The three share buttons go through the storage
        // permission request with this activity and the tapped view.
        if (view.getId() == R.id.iv_letter_code_finish_close) {
            finish();
        } else if (view.getId() == R.id.iv_code_share_wechat || view.getId() == R.id.iv_code_share_wechat_circle || view.getId() == R.id.iv_code_share_qq) {
            StoragePermissionHelper.requestStorage(this, this, view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK, which needs it to finish shares that
        // returned from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows the result of an adult certification word practice and lets the user share a result
 * poster. initData reads the course id, title, row titles and keyword answers from the intent and
 * passes them to requestResult, which sends them to the server. A response with status 1 and data
 * goes to showResult, which fills the RecyclerView under a header, styles the screen by training
 * status and score, and prepares the poster. BitmapHelper captures the poster from codeShareRoot
 * into shareBitmap, and onShareClick records the chosen target in clickedShareView after the
 * storage permission check. shareImage sends the poster only when both are present.
 */
package com.calvato.ui.adultresearch;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jaeger.library.StatusBarUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommItemDecoration;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.callback.BitmapCallback;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.common.json.GsonUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.AdultKeyWordResultModel;
import com.calvato.model.AdultWordPracResultModel;
import com.calvato.model.AnswerStatusModel;
import com.calvato.model.NeesClearModel;
import com.calvato.model.request.AdultCertWordPracResultRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.model.response.UserInfoResponse;
import com.calvato.ui.course.code.CodeFinishActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.BitmapHelper;
import com.calvato.util.LoginUtils;
import com.calvato.util.QrCodeUtils;
import com.calvato.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@RuntimePermissions
public class AdultPractiseResultActivity extends BaseActivity {


    /**
     * The list of keyword results; showResult sets its background, layout manager, row spacing and
     * adapter once the response arrives.
     */
    @BindView(R.id.rv_result)
    RecyclerView rv_result;
    /**
     * Set to an empty list in initData, then replaced in showResult by the server's keyword
     * results, with the title result, if any, at index 0.
     */
    private List<AdultKeyWordResultModel> keywordResults;
    /**
     * Row titles read from the intent; the adapter looks a title up by position, so this list
     * needs an entry for every position the adapter binds.
     */
    private ArrayList<String> courseDetailList;
    /**
     * Root of the share poster layout; its rendered content is what gets captured into
     * shareBitmap.
     */
    @BindView(R.id.cl_code_share)
    ConstraintLayout codeShareRoot;
    @BindView(R.id.mv_code_share_avatar)
    MultiView mvShareAvatar;//头像
    @BindView(R.id.iv_code_share_qrcode)
    ImageView ivShareQrCode;//二维码
    @BindView(R.id.tv_code_share_test_user_info_title)
    TextView tvUserName;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.tv_code_share_test_user_info_content)
    TextView tvUserInfoContent;

    @BindView(R.id.tv_code_share_subtitle)
    TextView tvCodeShareSubTitle;
    @BindView(R.id.textView11)
    TextView mCourseName;

    @BindView(R.id.tv_code_share_correct_rate)
    TextView tv_code_share_correct_rate;

    @BindView(R.id.tv_code_share_test_user_percent)
    TextView tv_user_percent;
    @BindView(R.id.btn_redo)
    Button btn_redo;
    /**
     * Parsed from the stored login JSON in showResult; when it is null, the poster name, avatar,
     * BitmapHelper and QR code are never set up.
     */
    private UserInfoResponse userInfo;
    /**
     * Created in showResult and added to the screen automatically only when trainingStatus is not
     * 0.
     */
    private ResultShareDialog shareDialog;
    /**
     * Created inside a post on codeShareRoot, so it is still null until that runnable runs;
     * onShareClick stops early while it is null.
     */
    private BitmapHelper shareImageCreator;
    /**
     * The cached poster, filled either by the BitmapHelper callback or by onShareClick's own
     * capture, and reused by every later share.
     */
    private Bitmap shareBitmap;
    /**
     * Stays null until the user picks a share target. shareImage shares nothing while it is null.
     */
    private View clickedShareView;//具体点击的分享地点

    /**
     * Passed to every ShareAction; all four callbacks are empty, so share outcomes are not
     * reported to the user.
     */
    private UMShareListener shareListener=new UMShareListener() {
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


    @Override
    public int getLayoutId() {
        return R.layout.activity_adult_practise_result;
    }

    /**
     * Reads the launch extras keyed by CacheKey names. keywordResults is made non-null here,
     * before the request starts, because the response may take a while to arrive.
     */
    @Override
    protected void initData() {
        String classId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        String userTitle = getIntent().getStringExtra(CacheKey.COURSE_NAME.name());
        courseDetailList = (ArrayList<String>) getIntent().getSerializableExtra(CacheKey.COURSE_DETAIL.name());
        String[] wordDetails = getIntent().getStringArrayExtra(CacheKey.WORD_DETAIL.name());
        keywordResults = new ArrayList<>();
        requestResult(classId, userTitle, wordDetails);
    }

    /**
     * Does not call super, so the system back key does nothing; this screen is left only through
     * the buttons handled in onClick.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 对人考证的文字练习结果
     */
    public void requestResult(String classId, String userTitle, String[] wordDetails) {
        AdultCertWordPracResultRequest request = new AdultCertWordPracResultRequest();
        request.setClassId(classId);
        request.setUserTitle(userTitle);
        // Null keyword entries become empty strings before the array is sent. The array is changed
        // in place, so the caller's array sees the replacements too; wordDetails itself must not
        // be null.
        for (int i = 0; i < wordDetails.length; i++) {
            if (null == wordDetails[i])
                wordDetails[i] = "";
        }
        request.setKeywordList(wordDetails);
        // onResponse delegates to handleResponse. onError only logs and shows the network error
        // toast, which leaves the list empty and the share poster unprepared.
        NetworkManager.getInstance(App.getInstance()).get(request, new ResponseCallback<ResultObjectResponse<AdultWordPracResultModel>>(getApplicationContext(), "获取成人考证文字练习结果数据") {
            @Override
            public void onResponse(ResultObjectResponse<AdultWordPracResultModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "发生错误了..." + e.getMessage());
                ToastUtils.show(AdultPractiseResultActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }

            public void handleResponse(ResultObjectResponse<AdultWordPracResultModel> resultObjectResponse, int id) {
                // Only status 1 with non-null data counts as success; a null response, another
                // status or missing data shows a failure toast and leaves the screen unfilled.
                if (resultObjectResponse != null && resultObjectResponse.getStatus() == 1 && resultObjectResponse.getData() != null) {
                    LogUtil.logError(tag, resultObjectResponse.getMessage());
                    showResult(resultObjectResponse.getData());
                } else {
                    ToastUtils.show(AdultPractiseResultActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 展示结果
     */
    private void showResult(AdultWordPracResultModel data) {
        //根据训练情况设置背景
        if (data.getTrainingStatus() == 0) {
            rv_result.setBackgroundResource(R.drawable.adult_prac_result_list_bg);
            //设置状态栏颜色
            StatusBarUtil.setColor(AdultPractiseResultActivity.this, getResources().getColor(R.color.purple_bba), 0);
            // The button label also carries state: onClick checks for the 重做 text to decide
            // whether to post the clear event, so changing these strings changes that behaviour.
            btn_redo.setText("订正");
        } else {
            rv_result.setBackgroundResource(R.drawable.adult_prac_result_list_bg_succ);
            //设置状态栏颜色
            StatusBarUtil.setColor(AdultPractiseResultActivity.this, getResources().getColor(R.color.blue_a3c), 0);
            btn_redo.setText("重做");
        }
        // When a title result is present it is inserted at index 0, so it is shown before the
        // keyword rows.
        keywordResults = data.getKeywordResult();
        if (null != data.getTitleResult()) {
            keywordResults.add(0, data.getTitleResult());
        }
        rv_result.setLayoutManager(new LinearLayoutManager(this));
        rv_result.addItemDecoration(new CommItemDecoration(this, 1,
                getResources().getColor(R.color.transparent),
                DensityUtil.dip2px(AdultPractiseResultActivity.this, 10.0F)));
        KeywordResultAdapter adapter = new KeywordResultAdapter(this, keywordResults, false);
        //需要添加header
        View headerView = LayoutInflater.from(App.getAppContext()).inflate(R.layout.adult_course_prac_result_list_header, rv_result, false);
        LinearLayout headRoot = ((LinearLayout) headerView.findViewById(R.id.ll_head_root));
        TextView correctRate = (TextView) headerView.findViewById(R.id.tv_correct_rate);
        TextView tip = (TextView) headerView.findViewById(R.id.tv_tip);
        //根据通过情况，来设置颜色变化
        if (data.getResultPercent() < 80) {
            headRoot.setSelected(false);
            tip.setSelected(false);
            rl_bottom.setBackgroundResource( R.color.purple_ae);
        } else {
            headRoot.setSelected(true);
            tip.setSelected(false);
            rl_bottom.setBackgroundResource( R.color.blue_9c);
        }
        adapter.addHeaderView(headerView);
        rv_result.setAdapter(adapter);
        tv_code_share_correct_rate.setText("正确率高达 " + data.getResultPercent() + " %");
        tv_user_percent.setText("学习力超过了 " + data.getOverPeople() + "% 的用户");
        // The user info comes from the JSON string kept by LoginUtils, and it drives the poster
        // name, avatar and the rest of the poster setup below.
        userInfo = GsonUtil.getInstance().fromJson(LoginUtils.getUserInfo(), UserInfoResponse.class);
        shareDialog = new ResultShareDialog();
        // The dialog's share callback does not share directly. It hands the clicked share view to
        // the storage permission helper, and the share then goes on through onShareClick.
        shareDialog.setResultData(-1, new ResultShareDialog.ShareListener() {

            @Override
            public void onShare(View view) {
                AdultPractisePermissionHelper.checkAndRequestStorage(AdultPractiseResultActivity.this, AdultPractiseResultActivity.this, view);
            }
        });
        // The stored verify name picks the poster theme. If it contains 国编, the 国编 title, font,
        // backgrounds and caption are used; otherwise the 教资 set is used.
        String str = (String) PrefsUtil.get(this, CacheKey.VERIFY_NAME.name(), "");
        String contentStr;
        if (str.contains("国编")) {
            mCourseName.setText("国编笔试通关秘笈");
            tvCodeShareSubTitle.setText("张明国编魔法记忆");
            Typeface typeface = Typeface.createFromAsset(getAssets(), "butter.ttf");
            mCourseName.setTypeface(typeface);
            codeShareRoot.setBackgroundResource(R.drawable.bg_adult_prac_finish_share_two);
            tvCodeShareSubTitle.setBackgroundResource(R.drawable.btn_bg_adult_prac_finish_name_yellow);
            contentStr = "刚刚完成了《国编魔法记...》练习";
        } else {
            mCourseName.setText("教资笔试通关秘笈");
            tvCodeShareSubTitle.setText("张明教资魔法记忆");
            Typeface typeface = Typeface.createFromAsset(getAssets(), "small_wei.ttf");
            mCourseName.setTypeface(typeface);
            codeShareRoot.setBackgroundResource(R.drawable.bg_adult_prac_finish_share);
            tvCodeShareSubTitle.setBackgroundResource(R.drawable.btn_bg_adult_prac_finish_name);
            contentStr = "刚刚完成了《教资魔法记...》练习";
        }
        tvUserInfoContent.setText(contentStr);
        // The share dialog opens by itself only when trainingStatus is not 0. It is posted so that
        // it is shown after the current layout work, and a stopped screen gets it when it comes back.
        if (data.getTrainingStatus() != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getSupportFragmentManager().beginTransaction().add(shareDialog, "AdultPracResultShareDialog").commitAllowingStateLoss();
                }
            });
        }
        if (userInfo != null) {
            // The name falls back to the phone number when empty. Names longer than 12 characters
            // are cut to their first 12 plus "...", so a 15-character name shows 12 characters and
            // the ellipsis.
            tvUserName.setText(TextUtils.isEmpty(userInfo.getName()) ? userInfo.getPhone() : userInfo.getName().length() > 12 ? (userInfo.getName().substring(0, 12) + "...") : userInfo.getName());
            // Loaded with the application context into a SimpleTarget, so the request is not bound
            // to this activity's lifecycle; the drawable is set on the avatar view when it is
            // ready.
            Glide.with(App.getAppContext()).load(userInfo.getUserImage()).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    mvShareAvatar.setImageDrawable(resource);
                }
            });
            // Posted on codeShareRoot so the helper is created only after the poster view's
            // pending layout has run.
            codeShareRoot.post(new Runnable() {
                @Override
                public void run() {
                    shareImageCreator = new BitmapHelper(AdultPractiseResultActivity.this, new BitmapCallback() {
                        @Override
                        public void onStart() {
                            ToastUtils.showToast(AdultPractiseResultActivity.this, "编码分享海报保存失败");
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // The bitmap is cached, so onShareClick only renders it again if this
                            // has not arrived yet. shareImage shares immediately only if a target
                            // was already clicked.
                            shareBitmap = bitmap;
                            shareImage();
                            Log.i(CodeFinishActivity.class.getName(), "编码分享海报保存成功");
                        }
                    });
                }
            });
            // The QR code is built at a width of 480 with the app icon resource as its logo, then
            // set on the poster's QR image view.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int width = 480;
                    ivShareQrCode.setImageBitmap(QrCodeUtils.createQrCodeWithLogo("http://www.download.example/index/mobile/download.html", width,
                            BitmapFactory.decodeResource(getResources(), R.mipmap.icon_yqx), .2f));
                }
            });
        }
    }
    /**
     * Builds the UMImage from shareBitmap and picks the platform from the clicked view's id:
     * WeChat friends (with a thumbnail made from the same bitmap), WeChat moments or QQ. Any other
     * id shares nothing.
     */
    private void shareImage() {
        //设置分享的内容
        UMImage image = new UMImage(AdultPractiseResultActivity.this, shareBitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

        // Returning here lets the bitmap callback call shareImage before any target has been
        // chosen, without sharing anything.
        if (null == clickedShareView) {
            return;
        }

        switch (clickedShareView.getId()) {
            case R.id.iv_share_wechat:
                UMImage  thumb = new UMImage(AdultPractiseResultActivity.this, shareBitmap);
                thumb.compressStyle = UMImage.CompressStyle.SCALE;
                image.setThumb(thumb);
                new ShareAction(AdultPractiseResultActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        //微信好友
                        .withText("")
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.iv_share_wechat_circle:
                new ShareAction(AdultPractiseResultActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("")
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
                break;

            case R.id.iv_share_qq:
                new ShareAction(AdultPractiseResultActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .withText("")
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
                break;
            default:
                break;
        }
    }
    /**
     * Binds each keyword result to the adult_prac_result_item layout. Row titles come from the
     * enclosing activity's courseDetailList rather than from the model.
     */
    class KeywordResultAdapter extends CommonBaseAdapter<AdultKeyWordResultModel> {

        public KeywordResultAdapter(Context context, List<AdultKeyWordResultModel> mdatas, boolean isOpenLoadMore) {
            super(context, mdatas, isOpenLoadMore);
        }

        @Override
        protected void convert(BaseViewHolder holder, AdultKeyWordResultModel adultKeyWordResultModel, int position) {
            // The title is the courseDetailList entry at the same position, with 点击 removed.
            holder.setText(R.id.tv_title, courseDetailList.get(position).replace("点击",""));
            TextView correct_rate=holder.getView(R.id.tv_correct_rate);
            correct_rate.setText("正确率：" + adultKeyWordResultModel.getResultPercent() + "%");
            // Below 80 the rate is shown in red, otherwise in grey, matching the pass mark used
            // for the header.
            if(adultKeyWordResultModel.getResultPercent()<80){
                correct_rate.setTextColor(getResources().getColor(R.color.red_e1));
            }else {
                correct_rate.setTextColor(getResources().getColor(R.color.grey_2c));
            }
            holder.setText(R.id.tv_right_answer, adultKeyWordResultModel.getRightAnswer());
            TextView tvMyAnswer = holder.getView(R.id.tv_my_answer);
            LogUtil.logInfo("rightAnswer :" + adultKeyWordResultModel.getRightAnswer());
            // A missing or empty answer shows a single space. Otherwise the answer parts are
            // joined in order, each part with status 0 is wrapped in a red font tag, and the
            // result is rendered as HTML; parts A (status 1) and B (status 0) show AB with B in
            // red.
            if (null == adultKeyWordResultModel.getUserAnswer() || adultKeyWordResultModel.getUserAnswer().size() == 0) {
                tvMyAnswer.setText(" ");
            } else {
                List<AnswerStatusModel> userAnswer = adultKeyWordResultModel.getUserAnswer();
                String text = "";
                for (AnswerStatusModel answerStatusModel : userAnswer) {
                    text = text + (answerStatusModel.getStatus() == 0 ? ("<font color='#E14347'>" + answerStatusModel.getName() + "</font>") : answerStatusModel.getName());
                }
                tvMyAnswer.setText(Html.fromHtml(text));
            }
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.adult_prac_result_item;
        }
    }


    /**
     * One handler for the three buttons; ClickThrottle drops a click that comes too soon after the
     * previous one.
     */
    @OnClick({R.id.btn_redo, R.id.iv_back, R.id.btn_continute})
    public void onClick(View v) {
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_redo:
                // Only the 重做 label, which is set when trainingStatus is not 0, posts a
                // NeesClearModel with needClear true; with the 订正 label the button just closes
                // this screen.
                if (TextUtils.equals("重做", btn_redo.getText().toString())) {
                    NeesClearModel model = new NeesClearModel();
                    model.setNeedClear(true);
                    EventBus.getDefault().post(model);
                }
                ActivityStack.getInstance().finishActivity(AdultPractiseResultActivity.this);
                break;
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(AdultPractiseResultActivity.this);
                break;
            case R.id.btn_continute:
                // Posts the integer 111 on the EventBus, then closes the practice activity and
                // this one.
                EventBus.getDefault().post(111);
                ActivityStack.getInstance().finishActivityOfClass(AdultWordPractiseActivity.class);
                ActivityStack.getInstance().finishActivity(AdultPractiseResultActivity.this);
                break;
        }
    }



    /**
     * Runs when storage permission is denied; it only shows a toast, so no share happens.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showPermissionDenied() {
        ToastUtils.showToast(this, "为保证功能完整，请允许相关权限");

    }

    /**
     * After the framework's handling, the permission result is passed on to
     * AdultPractisePermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AdultPractisePermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }


    /**
     * Records the clicked target and shares. If the BitmapHelper callback has not delivered a
     * poster yet, it captures one itself first. It stops before recording if the activity is gone.
     * If showResult has not created the BitmapHelper yet, it stops after recording, so the later
     * bitmap callback shares to the recorded target.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onShareClick(Activity activity,  View view) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        clickedShareView = view;
        if (shareBitmap == null) {
            if (shareImageCreator == null) {
                return;
            }
            shareBitmap = shareImageCreator.captureViewBitmap(codeShareRoot);
        }
        shareImage();
    }


}

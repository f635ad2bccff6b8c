/*
 * Shows one poem for recitation practice and, once a recording has been scored, the scored result
 * with playback of the recitation and a shareable poster. On startup, initData reads the course id
 * and calls requestDetail, whose response goes to bindDetail to lay out the poem text. A String
 * event posted on EventBus then either updates the total time or triggers requestRecordResult,
 * whose response goes to bindResult. bindResult redraws the text, creates the AudioPlayer and a
 * one-second progress Timer, and arms the re-recite dialog. Tapping the share icon runs showResult
 * to build the poster; sharing happens through shareImage once both the poster bitmap and the
 * chosen platform view exist.
 */
package com.calvato.ui.course.ancient.recite;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.audio.player.AudioPlayer;
import com.audio.player.AudioPlayerListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.calvato.R;
import com.calvato.callback.VoidCallback;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.imageLoader.callback.BitmapCallback;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.common.json.GsonUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.AncientDetailModel;
import com.calvato.model.AncientResultModel;
import com.calvato.model.TypeFont;
import com.calvato.model.request.AncientDetailRequest;
import com.calvato.model.request.AncientResultRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.model.response.UserInfoResponse;
import com.calvato.ui.adultresearch.ResultShareDialog;
import com.calvato.ui.course.ancient.record.AncientRecordActivity;
import com.calvato.ui.course.code.CodeFinishActivity;
import com.calvato.util.BitmapHelper;
import com.calvato.util.LoginUtils;
import com.calvato.util.QrCodeUtils;
import com.calvato.util.ToastUtils;
import com.calvato.widget.AncientTextView;
import com.calvato.widget.ReciteTipDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PermissionsDispatcher reads the NeedsPermission and OnPermissionDenied methods below. Requests
 * are started through AncientShowPermissions, and results are routed back to it by
 * onRequestPermissionsResult.
 */
@RuntimePermissions
public class AncientShowActivity extends BaseActivity implements AudioPlayerListener {


    @BindView(R.id.iv_code_share_qrcode)
    ImageView ivShareQrCode;//这是二维码

    @BindView(R.id.btb_title_menu)
    BaseTitleBar btb_title_menu;
    /**
     * Created fresh in each bindResult and released in onDestroy. It stays null until a result has
     * been bound, so the play button and timer guard against null.
     */
    AudioPlayer radioPlayer;
    @BindView(R.id.iv_play)
    ImageView playImg;
    @BindView(R.id.tv_ancient_content)
    AncientTextView mAncientContent;
    @BindView(R.id.tv_current_postion)
    TextView mCurrPositon;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.tv_total_time)
    TextView mTotalTime;
    @BindView(R.id.ll_bottom)
    LinearLayout mBottom;
    @BindView(R.id.ll_record)
    LinearLayout mRecord;
    @BindView(R.id.tv_ancient_name)
    TextView tv_ancient_name;
    @BindView(R.id.tv_score)
    TextView mScore;
    @BindView(R.id.tv_line_one)
    TextView tvLineOne;
    @BindView(R.id.tv_line_two)
    TextView tvLineTwo;
    @BindView(R.id.mv_code_share_avatar)
    MultiView mvShareAvatar;
    @BindView(R.id.tv_code_share_correct_rate)
    TextView tv_correct_rate;     //通过还是不通过
    @BindView(R.id.cl_code_share)
    ConstraintLayout codeShareRoot;
    @BindView(R.id.tv_code_share_test_user_info_title)
    TextView tv_user_name; //user姓名
    @BindView(R.id.tv_code_share_test_user_info_content)
    TextView tv_tip; //刚刚完成了《xxx》背诵
    @BindView(R.id.tv_code_share_test_user_percent)
    TextView tv_over_tip;//学习力 超过了 xx%
    /**
     * Polls playback position once a second from a background thread. bindResult cancels any
     * earlier timer before replacing it, so at most one timer posts progress.
     */
    Timer timer;
    /**
     * True until the player reports onStart and again after onStop or onError. The play button
     * starts playback only while this is true, and seeks and timer updates are skipped while it is
     * true. It is written on the UI thread and read on the timer thread.
     */
    boolean isStopped;
    /**
     * Set while the user drags the seek bar, so the timer does not pull the thumb back to the
     * playing position mid-drag.
     */
    boolean isSeeking;
    /**
     * Exists only after bindResult, which is why the re-recite click checks it for null.
     */
    ReciteTipDialog reciteTipDialog;
    private String courseId;
    /**
     * Taken from the detail response and passed to the recorder screen as the course name.
     */
    String poetryName;

    private ResultShareDialog resultShareDialog;
    private UserInfoResponse userInfo;
    private BitmapHelper posterCreator;
    /**
     * Poster rendered from codeShareRoot. shareImage shares only once both this and shareView are
     * set.
     */
    private Bitmap shareBitmap;
    /**
     * The platform icon the user tapped in the share dialog. Its id picks the share target in
     * shareImage, and showResult resets it to null so an earlier choice is not reused.
     */
    private View shareView;

    /**
     * Passed to every ShareAction, but each callback is empty, so share start, success, failure
     * and cancel produce no feedback.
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

    @Override
    protected void initData() {
        // The course id is needed again by openRecorder, so it is kept in a field rather than only
        // passed to requestDetail.
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        // Registration is balanced by the unregister in onDestroy. Without it, events posted after
        // the activity is gone would still reach this instance.
        EventBus.getDefault().register(this);
        requestDetail(courseId);

    }

    /**
     * Receives any posted object on the main thread and ignores all but Strings. A String
     * containing a colon, such as "03:15", is shown as the total time. Any other String is treated
     * as a course id: the plain text is hidden until the result arrives, and then the scored
     * result is fetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object obj) {
        if (obj instanceof String) {
            String data = (String) obj;
            if (data.contains(":")) {
                mTotalTime.setText(data);
            } else {
                mAncientContent.setVisibility(View.GONE);
                requestRecordResult(data);
            }
        }
    }

    /**
     * Posts the user id from preferences (empty string if none) and the course id. The response is
     * accepted only when it is non-null, its status is 1 and its data is non-null; anything else,
     * including a network error, shows the same failure toast.
     */
    private void requestDetail(String courseId) {
        AncientDetailRequest request = new AncientDetailRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setId(courseId);
        NetworkManager
                .getInstance(App.getApp(getApplicationContext()))
                .postJson(request, new ResponseCallback<ResultObjectResponse<AncientDetailModel>>(getApplicationContext(), "获取古诗详情") {


                    @Override
                    public void onResponse(ResultObjectResponse<AncientDetailModel> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了!!!");
                        ToastUtils.show(getContext(), "获取数据失败");
                    }

                    public void handleResponse(ResultObjectResponse<AncientDetailModel> response, int id) {
                        if (null == response || 1 != response.getStatus() || null == response.getData()) {
                            ToastUtils.show(getContext(), "获取数据失败");
                        } else {
                            LogUtil.logError(tag, response.getMessage());
                            bindDetail(response.getData());
                        }
                    }
                });
    }

    /**
     * Same request and validation pattern as requestDetail, but for the scored recording. A
     * successful response flows into bindResult, which switches the screen into result mode.
     */
    private void requestRecordResult(String courseId) {
        AncientResultRequest request = new AncientResultRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setId(courseId);
        NetworkManager
                .getInstance(App.getApp(getApplicationContext()))
                .postJson(request, new ResponseCallback<ResultObjectResponse<AncientResultModel>>(getApplicationContext(), "获取古诗录音结果") {

                    @Override
                    public void onResponse(ResultObjectResponse<AncientResultModel> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        ToastUtils.show(getContext(), "获取数据失败");
                    }

                    public void handleResponse(ResultObjectResponse<AncientResultModel> response, int id) {
                        if (null == response || 1 != response.getStatus() || null == response.getData()) {
                            ToastUtils.show(getContext(), "获取数据失败");
                        } else {
                            LogUtil.logError(tag, response.getMessage());
                            bindResult(response.getData());
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ancient_show;
    }

    /**
     * Builds the ordered map that AncientTextView renders, keyed by line index as a string ("0",
     * "1", ...). A LinkedHashMap keeps insertion order, so lines appear as added. Order: title,
     * optional subtitle, author line, then one entry per non-null content line. Skipped null lines
     * do not leave gaps in the keys, because line only advances when a line is added.
     */
    private void bindDetail(final AncientDetailModel data) {

        poetryName = data.getPoetryNameStr();
        int line = 0;

        LinkedHashMap<String, List<TypeFont>> mapText = new LinkedHashMap<>();
        //诗名+副标题
        if (data.getPoetryNameArr() != null) {
            List<TypeFont> nameArr = data.getPoetryNameArr();
            for (TypeFont font : nameArr) {
                // Title and subtitle tokens are retyped to 11 so the view styles them differently
                // from body text. This mutates the model's own TypeFont objects.
                font.setType(11);
            }
            // Long titles are split after 8 tokens. For example, a title of 11 tokens gives line
            // "0" with tokens 0 to 7 and line "1" with tokens 8 to 10. subList returns views
            // backed by nameArr, not copies.
            if (nameArr.size() > 8) {
                mapText.put(line + "", nameArr.subList(0, 8));
                line++;
                mapText.put(line + "", nameArr.subList(8, nameArr.size()));
                line++;
            } else {
                mapText.put(line + "", data.getPoetryNameArr());
                line++;
            }

        }
        if (data.getPoetrySubNameArr() != null) {
            List<TypeFont> subNameArr = data.getPoetrySubNameArr();
            for (TypeFont font : subNameArr) {
                font.setType(11);
            }
            mapText.put(line + "", subNameArr);
            line++;
        }
        //作者信息
        List<TypeFont> authorsItem = new ArrayList<>();
        if (data.getDynastyNameArr() != null) {
            TypeFont typeFont = new TypeFont();
            typeFont.setName("[");
            authorsItem.add(typeFont);
            authorsItem.addAll(data.getDynastyNameArr());
            TypeFont end = new TypeFont();
            end.setName("]");
            authorsItem.add(end);
        }
        if (data.getAuthorNameArr() != null) {
            authorsItem.addAll(data.getAuthorNameArr());
        }
        mapText.put(line + "", authorsItem);
        line++;
        //诗文内容
        if (data.getContentArr() != null) {
            List<List<TypeFont>> contentArr = data.getContentArr();
            for (int i = 0; i < contentArr.size(); i++) {
                List<TypeFont> itemList = contentArr.get(i);
                if (itemList != null) {
                    mapText.put(line + "", itemList);
                    line++;
                }
            }
        }
        mAncientContent.setContentText(mapText);
        mAncientContent.setVisibility(View.VISIBLE);
    }

    /**
     * Lays out the poem text exactly as bindDetail does, then switches to result mode. It hides
     * the record bar, shows the playback bar and score, and puts a share icon in the title bar
     * that opens showResult with this data. It also rebuilds the player, seek handling, progress
     * timer and re-recite dialog. It may run more than once for later results, so each of these is
     * torn down or replaced first.
     */
    private void bindResult(final AncientResultModel data) {

        btb_title_menu.setRightImage(R.drawable.icon_share_ancient, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResult(data);
            }
        });
        int line = 0;

        LinkedHashMap<String, List<TypeFont>> mapText = new LinkedHashMap<>();
        //诗名+副标题
        if (data.getPoetryNameArr() != null) {
            List<TypeFont> nameArr = data.getPoetryNameArr();
            for (TypeFont font : nameArr) {
                font.setType(11);
            }
            if (nameArr.size() > 8) {
                mapText.put(line + "", nameArr.subList(0, 8));
                line++;
                mapText.put(line + "", nameArr.subList(8, nameArr.size()));
                line++;
            } else {
                mapText.put(line + "", data.getPoetryNameArr());
                line++;
            }

        }
        if (data.getPoetrySubNameArr() != null) {
            List<TypeFont> subNameArr = data.getPoetrySubNameArr();
            for (TypeFont font : subNameArr) {
                font.setType(11);
            }
            mapText.put(line + "", subNameArr);
            line++;
        }
        //作者信息
        List<TypeFont> authorsItem = new ArrayList<>();
        if (data.getDynastyNameArr() != null) {
            TypeFont typeFont = new TypeFont();
            typeFont.setName("[");
            authorsItem.add(typeFont);
            authorsItem.addAll(data.getDynastyNameArr());
            TypeFont end = new TypeFont();
            end.setName("]");
            authorsItem.add(end);
        }
        if (data.getAuthorNameArr() != null) {
            authorsItem.addAll(data.getAuthorNameArr());
        }
        mapText.put(line + "", authorsItem);
        line++;
        //诗文内容
        if (data.getContentArr() != null) {
            List<List<TypeFont>> contentArr = data.getContentArr();
            for (int i = 0; i < contentArr.size(); i++) {
                List<TypeFont> itemList = contentArr.get(i);
                if (itemList != null) {
                    mapText.put(line + "", itemList);
                    line++;
                }
            }
        }
        mAncientContent.setContentText(mapText);
        mAncientContent.setVisibility(View.VISIBLE);
        mRecord.setVisibility(View.GONE);
        mBottom.setVisibility(View.VISIBLE);
        mScore.setText(data.getResultPoint() + "分");
        // Releases the player from an earlier result so two players never hold audio at once.
        if (radioPlayer != null) {
            radioPlayer.release();
        }
        radioPlayer = new AudioPlayer();

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;

            }

            // Seeking is applied only while playing. When stopped, the dragged position is
            // discarded, because play restarts from the player's own position.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                if (!isStopped)
                    radioPlayer.seekTo(seekBar.getProgress());
            }
        });

        LogUtil.logInfo("url:" + data.getReciteUrl());
        radioPlayer.setDataSource(data.getReciteUrl());
        radioPlayer.setListener(this);
        mCurrPositon.setText("00:00");
        // Marks the player as idle so the first tap on play starts it. Progress text is reset to
        // "00:00" to match.
        isStopped = true;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The task first runs after 1000 ms, then every 1000 ms, on the Timer's own thread. It
        // reads state there but touches views only inside runOnUiThread. The seek bar is disabled
        // while buffering, stopped or after errors, so updates are skipped then. A position of 0
        // is not written, so the bar does not snap back at the very start.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isStopped && radioPlayer != null && mSeekBar.isEnabled()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long currPos = radioPlayer.getCurrentPosition();
                            if (currPos > 0 && !isSeeking) {
                                mSeekBar.setProgress((int) currPos);
                                mCurrPositon.setText(formatTime(currPos));
                            }
                        }
                    });
                }
            }
        }, 1000, 1000);

        reciteTipDialog = new ReciteTipDialog();
        // Re-reciting goes through the same audio-permission request as the record button. When
        // permission is granted it ends in openRecorder.
        reciteTipDialog.setCallback(new VoidCallback() {
            @Override
            public void call() {
                AncientShowPermissions.requestAudioPermission(AncientShowActivity.this);
            }
        });
    }

    /**
     * Prepares the hidden poster layout under codeShareRoot and opens the share dialog. Tapping a
     * platform in the dialog goes through the storage-permission request and ends in
     * shareWithView. The poster bitmap is rendered only when user info could be parsed from the
     * stored login data. Without it, posterCreator stays null and shareWithView returns without
     * sharing unless a bitmap was already made earlier.
     */
    private void showResult(AncientResultModel data) {
        shareView = null;
        userInfo = GsonUtil.getInstance().fromJson(LoginUtils.getUserInfo(), UserInfoResponse.class);

        //分享弹窗
        resultShareDialog = new ResultShareDialog();
        resultShareDialog.setResultData(data.getOverPeople(),new ResultShareDialog.ShareListener() {
            @Override
            public void onShare(View view) {
                AncientShowPermissions.runWithStoragePermission(AncientShowActivity.this,AncientShowActivity.this,view);
            }
        });

        //初始化背景图，文本显示
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "small_wei.ttf");
        tv_ancient_name.setTypeface(typeFace);
        tv_ancient_name.setText("《" + data.getPoetryNameStr() + "》");

        // Names longer than 5 characters are cut to the first 5 plus "...". For example, a
        // 7-character name shows its first 5 characters followed by "...".
        tv_tip.setText("刚刚完成了《" +
                (data.getPoetryNameStr().length() > 5 ? data.getPoetryNameStr().substring(0, 5) + "..." : data.getPoetryNameStr()) +
                "》背诵");

        int resultNum = data.getResultPoint();
        //根据返回的结果，设置分享时的背景图片
        long now = System.currentTimeMillis();
        if (resultNum == 100) {
            codeShareRoot.setBackgroundResource((now % 2) == 0 ? R.drawable.bg_ancient_out : R.drawable.bg_ancient_out_two);
            tv_correct_rate.setText("满分 100 分通过");
        } else if (resultNum > 59) {
            codeShareRoot.setBackgroundResource((now % 2) == 0 ? R.drawable.bg_ancient_middle : R.drawable.bg_ancient_middle_two);
            tv_correct_rate.setText("高分 " + resultNum + " 分通过");
        } else {
            codeShareRoot.setBackgroundResource((now % 3) == 0 ? R.drawable.bg_ancient_poor : ((now % 3) == 1 ? R.drawable.bg_ancient_poor_two : R.drawable.bg_ancient_poor_three));
            tv_correct_rate.setText("得分 " + resultNum + " 分通过");
        }
        tvLineOne.setTypeface(typeFace);
        tvLineTwo.setTypeface(typeFace);
        tv_over_tip.setText("学习力超过了 " + data.getOverPeople() + "% 的用户");

        //设置诗文
        List<List<TypeFont>> contentArr = data.getContentArr();
        for (int i = 0; i < 2; i++) {
            List<TypeFont> itemList = contentArr.get(i);
            String tipContent = "";
            for (int j = 0; j < itemList.size(); j++) {
                if (!(j == itemList.size() - 1 && itemList.get(j).getType() == 1)) {
                    tipContent += itemList.get(j).getName();
                    LogUtil.logInfo("line:" + tipContent);
                } else {
                    break;
                }
            }
            if (i == 0)
                tvLineOne.setText("“ " + tipContent);
            else
                tvLineTwo.setText(tipContent + " ”");
        }

        // Posted rather than shown directly, so the dialog is committed after the current UI work
        // finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                resultShareDialog.show(getSupportFragmentManager(), "AdultPracResultShareDialog");
            }
        });

        if (userInfo != null) {
            tv_user_name.setText(TextUtils.isEmpty(userInfo.getName()) ? userInfo.getPhone() : userInfo.getName());
            // The avatar loads asynchronously into the poster view. A poster captured before it
            // arrives will not contain it.
            Glide.with(this).load(userInfo.getUserImage()).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    mvShareAvatar.setImageDrawable(resource);
                }
            });
            // Deferred with post until codeShareRoot has been laid out, so the BitmapHelper works
            // on a view with real size.
            codeShareRoot.post(new Runnable() {
                @Override
                public void run() {
                    posterCreator = new BitmapHelper(AncientShowActivity.this, new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // The poster can be ready before or after the user picks a platform.
                            // shareImage shares only once both shareBitmap and shareView are
                            // set. So whichever of this callback and shareWithView runs second
                            // performs the share.
                            shareBitmap = bitmap;
                            shareImage();
                            Log.i(CodeFinishActivity.class.getName(), "编码分享海报保存成功");
                        }

                        @Override
                        public void onStart() {

                            ToastUtils.show(AncientShowActivity.this, "编码分享海报保存失败");
                        }
                    });
                }
            });
            // The QR code is 480 pixels, with the app icon scaled to 0.2 of that size in the
            // middle.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String url = "http://www.app.example/index/mobile/download.html";
                    //二维码中间加应用图标
                    Bitmap qrCode = QrCodeUtils.createQrCodeWithLogo(url, 480, BitmapFactory.decodeResource(AncientShowActivity.this.getResources(), R.mipmap.icon_yqx), 0.2f);
                    ivShareQrCode.setImageBitmap(qrCode);
                }
            });
        }
    }

    /**
     * Wraps the poster in a scaled UMImage and shares it to the platform matching shareView's id.
     * Only the first case attaches a thumbnail, made from the same bitmap. If no platform has been
     * chosen yet, or the id matches no case, nothing is shared.
     */
    private void shareImage() {
//Bitmap->UMImage
        UMImage image = new UMImage(this, shareBitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;

        if (shareView != null) {
            switch (shareView.getId()) {
                case R.id.iv_share_wechat:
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
                case R.id.iv_share_wechat_circle:
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;

                case R.id.iv_share_qq:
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

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showStoragePermissionDenied() {
        ToastUtils.show(this, "为保证功能完整，请允许相关权限");
    }
    /**
     * Reached after storage permission is granted. If the poster has not been delivered yet, it is
     * captured synchronously from codeShareRoot so the share need not wait. If there is no
     * posterCreator, nothing is shared. The finishing check avoids sharing from an activity that
     * is closing.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void shareWithView(Activity activity, View v) {
        if (activity != null && !activity.isFinishing()) {
            shareView = v;
            if (shareBitmap == null) {
                if (posterCreator == null) {
                    return;
                }
                shareBitmap = posterCreator.captureViewBitmap(codeShareRoot);
            }
            shareImage();
        }
    }
    /**
     * Reached from the record button and from the re-recite dialog once all three permissions are
     * granted. It opens the recorder with this poem's id and name.
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void openRecorder() {
        Intent intent = new Intent(this, AncientRecordActivity.class);
        intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
        intent.putExtra(CacheKey.COURSE_NAME.name(), poetryName);
        startActivity(intent);
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showRecordPermissionDenied() {
        ToastUtils.show(getApplicationContext(), "为保证功能完整，请允许相关权限");
    }

    /**
     * Forwarding the result is what lets the permission helper call openRecorder, shareWithView or
     * the matching denied method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AncientShowPermissions.onRequestPermissionsResult(AncientShowActivity.this, requestCode, grantResults);
    }

    //播放器时间单位为微秒，格式化为 分:秒
    private String formatTime(long time) {
        // Divides by one million to get whole seconds, then splits into two-digit minutes and
        // seconds. For example, 125,000,000 gives 125 seconds, which becomes minute 2 and second
        // 5, so "02:05". Minutes past 99 are printed with more digits.
        time = time / 1000000;
        int second = (int) time;
        int minute = second / 60;
        second = second % 60;
        return (minute < 10 ? "0" + minute : "" + minute) + (second < 10 ? ":0" + second : ":" + second);
    }

    /**
     * Teardown order matters: the timer is cancelled before the player is released, so no
     * scheduled task reads a released player. Both fields are nulled so later guards treat them as
     * absent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (radioPlayer != null) {
            radioPlayer.release();
            radioPlayer = null;
        }
    }

    @OnClick({R.id.iv_record, R.id.iv_re_recite, R.id.iv_play})
    public void onClick(View v) {
        // The record and re-recite buttons both lead to the audio-permission request. The
        // re-recite button does nothing before a result is bound.
        switch (v.getId()) {
            case R.id.iv_record:
                AncientShowPermissions.requestAudioPermission(this);
                break;
            case R.id.iv_re_recite:
                if (reciteTipDialog != null) {
                    reciteTipDialog.show(getSupportFragmentManager(), "");
                }
                break;
            // Play only starts playback when the player is idle. Tapping while it plays has no
            // effect, and an IOException from play is logged without changing any state.
            case R.id.iv_play:
                LogUtil.logInfo("playeEnd: " + isStopped + ", player:" + (radioPlayer != null));
                if (radioPlayer != null) {
                    if (isStopped) {
                        try {
                            radioPlayer.play();
                        } catch (IOException e) {
                            LogUtil.logInfo("exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onStart(final AudioPlayer player) {
        LogUtil.logInfo("onRadioPlayerPlaybackStarted");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isStopped = false;
                playImg.setEnabled(true);
                mSeekBar.setMax((int) player.getDuration());
                mSeekBar.setProgress(0);
                mSeekBar.setEnabled(true);
                mTotalTime.setText("" + formatTime(player.getDuration()));
            }
        });
    }

    @Override
    public void onStop(final AudioPlayer player) {
        LogUtil.logInfo("onRadioPlayerStopped");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isStopped = true;
                playImg.setEnabled(true);
                mSeekBar.setEnabled(false);
                mSeekBar.setProgress((int) player.getDuration());
            }
        });
    }

    @Override
    public void onError(AudioPlayer audioPlayer) {
        LogUtil.logInfo("onRadioPlayerError");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isStopped = true;
                playImg.setEnabled(true);
                mSeekBar.setEnabled(false);
            }
        });
    }

    @Override
    public void onBuffering(AudioPlayer audioPlayer) {
        LogUtil.logInfo("onRadioPlayerBuffering");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playImg.setEnabled(false);
                mSeekBar.setEnabled(false);
            }
        });
    }
}

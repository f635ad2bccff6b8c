/*
 * Shows one ancient-poem video course. initData reads the course id from the launching Intent, and
 * fetchDetail posts it with the stored user id. On a successful reply, showDetail sets the title
 * and cover picture and configures the detail player. The player callbacks and lifecycle overrides
 * share the prepared and paused flags and the orientationUtils helper: rotation is enabled only
 * after playback is prepared, and configuration changes reach the player only while it is prepared
 * and not paused. The recite button opens AncientShowActivity for the same course id.
 */
package com.calvato.ui.course.ancient.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.calvato.R;
import com.calvato.util.ToastUtils;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.common.net.ResponseCallback;
import com.calvato.configs.App;
import com.calvato.model.AncientVideoModel;
import com.calvato.model.request.AncientVideoRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.ui.course.ancient.recite.AncientShowActivity;
import com.calvato.video.CustomOrientationUtils;
import com.calvato.video.StandardLayoutVideo;
import com.calvato.video.custom.MyGSYVideoOptionBuilder;
import com.calvato.video.custom.MyGSYVideoPlayer;

import okhttp3.Call;

import com.calvato.common.util.CacheKey;
import com.calvato.common.net.NetworkManager;
import com.calvato.ui.audioplayer.service.AudioPlayer;

public class AncientDetailActivity extends BaseActivity {

    @BindView(R.id.btb_title_menu)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.detail_player)
    StandardLayoutVideo detailPlayer;
    @BindView(R.id.iv_pic)
    ImageView pic;
    /**
     * Set in onPrepared; it controls whether onConfigurationChanged forwards to the player and
     * whether onDestroy releases it.
     */
    private boolean prepared;
    /**
     * Stays null until showDetail runs after a successful fetch, which is why onBackPressed,
     * onQuitFullscreen, the lock listener and onDestroy check it first.
     */
    private CustomOrientationUtils orientationUtils;
    /**
     * True between onPause and onResume; while it is set, onConfigurationChanged does not forward
     * to the player.
     */
    private boolean paused;
    /**
     * Read once in initData and handed on to AncientShowActivity by the recite button.
     */
    private String courseId;

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent, and that null is passed on as the
        // request id.
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        fetchDetail(courseId);
    }

    /**
     * Runs from the fetch's success path with non-null data, and it must run before any fullscreen
     * or rotation handling because it creates orientationUtils.
     */
    private void showDetail(AncientVideoModel item) {
        baseTitleBar.setTitle(item.getPoetryNameStr());
        String videoUrl = item.getVideoUrl();
        // The cover picture loads through the application context, while the thumbnail below uses
        // the activity, so only the thumbnail load follows the activity's lifecycle.
        Glide.with(App.getAppContext()).load(item.getImageUrl()).placeholder(R.drawable.pic_ancient_default)
                .into(pic);
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new CustomOrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        // True when the device is not on Wi-Fi, so the tip is requested only off Wi-Fi.
        boolean offWifi = !NetworkUtils.isWifiConnected(getApplicationContext());

        // A separate ImageView with a fixed drawable becomes the player's thumbnail, stretched by
        // FIT_XY to fill the player area.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(R.drawable.bg_video_ai_ancient).into(imageView);

        //增加封面
        MyGSYVideoOptionBuilder gsyVideoOption = new MyGSYVideoOptionBuilder();
        // Automatic rotation is off, so the orientation helper is driven by hand from the
        // callbacks and buttons; setNeedLockFull shows the lock control whose listener below
        // toggles rotation, and build applies everything to detailPlayer.
        gsyVideoOption
                .setThumbImageView(imageView)
                .setNeedShowWifiTip(offWifi)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        LogUtil.logError("***** onPrepared **** " + objects[0]);
                        LogUtil.logError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        // From here on, onDestroy releases the player and onConfigurationChanged
                        // forwards new configurations to it.
                        prepared = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[0]);
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[1]);
                        // Stops the shared AudioPlayer and hides audioController before
                        // fullscreen, so other audio does not play over the video.
                        AudioPlayer.getInstance().stop();
                        audioController.hideBar();
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        LogUtil.logError("***** onQuitFullscreen **** " + objects[0]);
                        LogUtil.logError("***** onQuitFullscreen **** " + objects[1]);
                        // Once fullscreen ends, the helper is asked to return to the inline video
                        // so the screen orientation matches the inline player again.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            // The value is inverted: lock true gives setEnable(false), so a locked
                            // fullscreen cannot rotate, and unlocking turns rotation back on.
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        LogUtil.logError(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                }).build(detailPlayer);

        // This replaces the player's own fullscreen handling: the helper resolves the click first,
        // then the player enters window fullscreen with both boolean flags true.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                detailPlayer.startWindowFullscreen(AncientDetailActivity.this, true, true);
            }
        });
    }

    /**
     * The user id comes from preferences and defaults to an empty string when none is stored. On
     * failure the request only logs and toasts, so the screen keeps its layout with no title,
     * cover or video.
     */
    private void fetchDetail(String id) {
        AncientVideoRequest request = new AncientVideoRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setId(id);
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(request, new ResponseCallback<ResultObjectResponse<AncientVideoModel>>(getApplicationContext(), "获取古诗视频") {
            @Override
            public void onResponse(ResultObjectResponse<AncientVideoModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "出错了!!!");
                ToastUtils.show(getContext(), "获取数据失败");
            }

            public void handleResponse(ResultObjectResponse<AncientVideoModel> response, int id) {
                // A reply succeeds only when status is 1 and data is present; a null reply, any
                // other status or null data shows the failure toast and leaves the screen
                // unfilled.
                if (null == response || 1 != response.getStatus() || null == response.getData()) {
                    ToastUtils.show(getContext(), "获取数据失败");
                    return;
                }
                LogUtil.logError(tag, response.getMessage());
                showDetail(response.getData());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The orientation is reset first. If backFromWindowFull reports that it left window
        // fullscreen, the press is consumed and the activity stays open; otherwise normal back
        // handling runs.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // getPlayer chooses the fullscreen instance when one exists, so the pause reaches
        // whichever player is actually showing.
        getPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The COURSE_LIKE_SHOW preference entry is removed each time this screen is destroyed.
        PrefsUtil.remove(getApplicationContext(), CacheKey.COURSE_LIKE_SHOW.name());
        // A player that never reached onPrepared is not released here.
        if (prepared) {
            getPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * While window fullscreen is active the full-window player is the one playing, so it is
     * returned; otherwise the inline detailPlayer is returned.
     */
    private MyGSYVideoPlayer getPlayer() {
        if (detailPlayer.getFullWindowPlayer() != null) {
            return detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding happens only once playback is prepared and the screen is not paused;
        // orientationUtils is non-null here because prepared is set only after showDetail created
        // it.
        if (prepared && !paused)
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
    }

    @OnClick(R.id.btn_recite)
    public void onClick(View view) {
        // Only the recite button is bound to this handler; it passes on the courseId read in
        // initData.
        if (view.getId() == R.id.btn_recite) {
            Intent intent = new Intent(this, AncientShowActivity.class);
            intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ancient_detail;
    }
}

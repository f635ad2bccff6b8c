/*
 * Shows a lesson's document as HTML in a WebView and, when launched with a Music object, also
 * plays that item's radio URL in an embedded video player. start packs the Music into the intent,
 * and initData calls showDraft, which chooses between the passed item and the AudioPlayer's
 * current music. setupPlayer configures the player and links it to CustomOrientationUtils. The
 * prepared flag is set by the player callback and the paused flag by the lifecycle methods;
 * together they decide when rotation is handled and whether the player is released on destroy.
 */
package com.calvato.ui.audioplayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.calvato.R;
import com.calvato.callback.BooleanCallback;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.audioplayer.model.Music;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.video.CustomOrientationUtils;
import com.calvato.video.StandardLayoutVideo;
import com.calvato.video.custom.MyGSYVideoOptionBuilder;
import com.calvato.video.custom.MyGSYVideoPlayer;

public class LookDraftActivity extends BaseActivity {
    @BindView(R.id.webView_content)
    WebView webView_content;
    @BindView(R.id.detail_player)
    StandardLayoutVideo detailPlayer;
    /**
     * Set once the player reports onPrepared. Until then, rotation is ignored and onDestroy does
     * not release the player.
     */
    private boolean prepared;
    /**
     * True between onPause and onResume, so onConfigurationChanged skips fullscreen handling while
     * the screen is not in the foreground.
     */
    private boolean paused;

    private CustomOrientationUtils orientationUtils;

    public static void start(Context context, Music music) {
        Intent intent = new Intent(context, LookDraftActivity.class);
        // The Music goes in as a Serializable extra under the COURSE_DETAIL key, which is the same
        // key showDraft reads back.
        intent.putExtra(CacheKey.COURSE_DETAIL.name(), music);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_look_draft;
    }

    @Override
    protected void initData() {
        showDraft();
    }

    /**
     * 有传入的音频时显示播放器，否则显示当前播放音频的文稿
     */
    private void showDraft() {
        titleBar.setTitle(getString(R.string.app_name));
        // This is null when no extra was put under the key. That case falls back to the currently
        // playing item and hides the player.
        Music music = ((Music) getIntent().getSerializableExtra(CacheKey.COURSE_DETAIL.name()));
        if (music != null) {
            webView_content.loadDataWithBaseURL(null, music.getDocDesc(), "text/html", "UTF-8", null// 这段话的作用是展示到页面上的是原文的样子
            );
            detailPlayer.setVisibility(View.VISIBLE);
            setupPlayer(music);
        } else {
            detailPlayer.setVisibility(View.GONE);
            // In this branch the embedded player stays hidden and only the document of the
            // AudioPlayer's current item is shown.
            Music currentMusic = AudioPlayer.getInstance().getCurrentMusic();
            webView_content.loadDataWithBaseURL(null, currentMusic.getDocDesc(), "text/html", "UTF-8", null// 这段话的作用是展示到页面上的是原文的样子
            );
        }

    }

    /**
     * 设置播放器的一些监听
     */
    private void setupPlayer(final Music music) {
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new CustomOrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        // The chain is applied to detailPlayer by build at its end. It plays the item's radio URL
        // without caching and with an empty title, and rotation stays off until onPrepared enables
        // it.
        new MyGSYVideoOptionBuilder()
                .setNeedShowWifiTip(false)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(music.getRadioUrl())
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
                        prepared = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // Entering fullscreen stops the separate AudioPlayer playback. It then
                        // refreshes the audioController inherited from BaseActivity so that the
                        // controller reflects the stopped state.
                        AudioPlayer.getInstance().stop();
                        LookDraftActivity.this.audioController.refreshContent();
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[0]);
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[1]);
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
                        if (orientationUtils != null) {
                            // Leaving fullscreen returns the screen to portrait.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the player disables rotation and unlocking enables it again, which
                // onConfigurationChanged relies on.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).setLikeClickListener(new BooleanCallback() {
            @Override
            public void call(final Boolean like) {
            }
        }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                LogUtil.logError(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
            }
        }).build(detailPlayer);

        //设置旋转
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the screen through orientationUtils first, then opens the player's
                // fullscreen window.
                orientationUtils.resolveByClick();
                detailPlayer.startWindowFullscreen(LookDraftActivity.this, true, true);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Returns to portrait first; when GSYVideoManager.backFromWindowFull(this) returns true the press is consumed and the
        // activity stays open.
        if (orientationUtils != null) {
            // orientationUtils stays null when the activity was opened without a Music, because
            // setupPlayer never ran.
            orientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Pauses whichever player is in use, the fullscreen copy if one exists, before the base
        // onPause runs.
        currentVideoPlayer().onVideoPause();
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
        // Clears the COURSE_LIKE_SHOW preference each time this screen is destroyed.
        PrefsUtil.remove(getApplicationContext(), CacheKey.COURSE_LIKE_SHOW.name());
        // The player is released only after it was prepared; a player that never loaded is not
        // released here.
        if (prepared) {
            currentVideoPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    /**
     * Returns the fullscreen player while one is open, otherwise the embedded one, so pause and
     * release act on the player actually in use.
     */
    private MyGSYVideoPlayer currentVideoPlayer() {
        if (detailPlayer.getFullWindowPlayer() != null) {
            return detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (prepared && !paused) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }
}

/*
 * Plays one video in a LandscapeVideo view. The title and URL come from the starting intent.
 * initVideoPlayer configures the player through MyGSYVideoOptionBuilder, attaches the callbacks
 * and starts playback right away. The prepared flag, set once the player reports readiness,
 * decides in onDestroy whether the current player is also released. Leaving through the back
 * button or back key first detaches the callbacks, and pausing the activity pauses the video.
 */
package com.calvato.ui.course.scientific.video;

import android.view.View;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.video.LandscapeVideo;
import com.calvato.video.custom.MyGSYVideoOptionBuilder;
import com.calvato.video.custom.MyGSYVideoPlayer;

public class ScientificVideoActivity extends BaseActivity {
    @BindView(R.id.landscape_video)
    LandscapeVideo mVideoPlayer;

    /**
     * Stays false until onPrepared runs; onDestroy only releases currentVideoPlayer() when it is
     * true.
     */
    private boolean prepared;

    @Override
    protected void initData() {
        // The title is read from the COURSE_ID extra and the URL from the COURSE_TYPE extra, so a
        // caller must put them under those keys.
        String videoTilte = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        String url = getIntent().getStringExtra(CacheKey.COURSE_TYPE.name());
        initVideoPlayer(videoTilte, url);
    }

    private void initVideoPlayer(String title, String url) {
        //增加标题
        mVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        mVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置返回按键功能
        mVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The options are applied to mVideoPlayer by build(), which has to run before
        // startPlayLogic below. The settings enable touch gestures, turn off automatic rotation
        // and landscape locking, and turn off caching while playing.
        new MyGSYVideoOptionBuilder()
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        LogUtil.logError("***** onPrepared **** " + objects[0]);
                        LogUtil.logError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        // Set after super.onPrepared so the flag only marks a player that finished
                        // preparing.
                        prepared = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        // Entering full screen stops the shared AudioPlayer and hides
                        // audioController, so other audio does not play over the video.
                        super.onEnterFullscreen(url, objects);
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[0]);
                        LogUtil.logError("***** onEnterFullscreen **** " + objects[1]);
                        //stop audio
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
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {

                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    // Called repeatedly during playback; it only logs progress, both positions and
                    // duration, and changes no state.
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        LogUtil.logError(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                })
                .build(mVideoPlayer);

        //开始播放
        mVideoPlayer.startPlayLogic();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scientific_video;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the player whenever the activity leaves the foreground.
        mVideoPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All videos held by GSYVideoManager are released first; the player itself is released
        // only if it was prepared, using the full-window player when one exists.
        GSYVideoManager.releaseAllVideos();
        if (prepared) {
            currentVideoPlayer().release();
        }
    }

    /**
     * While full screen is active the full-window player is the one playing, so it takes
     * precedence over the inline view.
     */
    private MyGSYVideoPlayer currentVideoPlayer() {
        if (mVideoPlayer.getFullWindowPlayer() != null) {
            return mVideoPlayer.getFullWindowPlayer();
        }
        return mVideoPlayer;
    }

    @Override
    public void onBackPressed() {
        // Detaches the callback set in initVideoPlayer before the activity finishes.
        mVideoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

}

/*
 * Stores a video's settings through chained setters that only assign fields and can run in any
 * order. Nothing reaches a player until build, which pushes the stored values onto the given
 * MyGSYVideoPlayer. One builder can therefore run build on several players, each of which gets the
 * same values.
 */
package com.calvato.video.custom;

import android.view.View;

import com.calvato.callback.BooleanCallback;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Collects a video's options, then hands them to a player in build. The touch, rotation and
 * animation options are kept for a player that has gestures and animations; this one has none.
 */
public class MyGSYVideoOptionBuilder {

    /**
     * A null value is skipped in build, so the player keeps any thumbnail it already had.
     */
    private View thumbImageView;
    /**
     * Defaults to true, so the mobile-network tip is enabled unless a caller turns it off.
     */
    private boolean needShowWifiTip = true;
    private boolean isTouchWiget;
    private boolean rotateViewAuto;
    private boolean lockLand;
    private boolean autoFullWithSize;
    private boolean showFullAnimation;
    private boolean needLockFull;
    private String url;
    /**
     * Passed to setUp together with the url and title, and false unless set.
     */
    private boolean cacheWithPlay;
    private String videoTitle;
    private VideoAllCallBack videoAllCallBack;
    /**
     * Handed to the player in build as it stands, null if never set.
     */
    private LockClickListener lockClickListener;
    private GSYVideoProgressListener progressListener;
    /**
     * Receives the like button's new selected state after a tap. The player copies it to its
     * full-screen player.
     */
    private BooleanCallback likeClickListener;
    /**
     * A null value is skipped in build, so the player's own tip text stays, and with none the
     * library's default dialog text is used.
     */
    private String netTipText;

    public MyGSYVideoOptionBuilder setThumbImageView(View thumbImageView) {
        this.thumbImageView = thumbImageView;
        return this;
    }

    public MyGSYVideoOptionBuilder setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
        return this;
    }

    public MyGSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
        return this;
    }

    public MyGSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
        return this;
    }

    public MyGSYVideoOptionBuilder setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
        return this;
    }

    public MyGSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
        return this;
    }

    public MyGSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
        return this;
    }

    public MyGSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public MyGSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public MyGSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public MyGSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        return this;
    }

    public MyGSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
        return this;
    }

    public MyGSYVideoOptionBuilder setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
        return this;
    }

    public MyGSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public MyGSYVideoOptionBuilder setLikeClickListener(BooleanCallback likeClickListener) {
        this.likeClickListener = likeClickListener;
        return this;
    }

    public MyGSYVideoOptionBuilder setNetTipText(String netTipText) {
        this.netTipText = netTipText;
        return this;
    }

    /**
     * Listeners and flags are passed even when never set. The like listener, which the player
     * stores directly, is therefore replaced with null by a builder that lacks one. Thumbnail and
     * tip text are guarded and keep the player's earlier values.
     */
    public void build(MyGSYVideoPlayer player) {
        if (thumbImageView != null) {
            player.setThumbImageView(thumbImageView);
        }
        // setUp gets the url, cache flag and title exactly as stored, null or false where never
        // set.
        player.setUp(url, cacheWithPlay, videoTitle);
        player.setNeedShowWifiTip(needShowWifiTip);
        player.setNeedLockFull(needLockFull);
        player.setVideoAllCallBack(videoAllCallBack);
        player.setLockClickListener(lockClickListener);
        player.setGSYVideoProgressListener(progressListener);
        player.setLikeClickListener(likeClickListener);
        // Only a tip text that was actually set reaches the player, and it controls which dialog
        // the player's showWifiDialog shows.
        if (netTipText != null) {
            player.setNetTipText(netTipText);
        }
    }
}

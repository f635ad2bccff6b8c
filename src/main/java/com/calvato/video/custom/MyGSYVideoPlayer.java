/*
 * Extends the library's standard player with a star ImageView at the top end corner and an
 * optional custom text for the mobile-network warning. The star starts hidden and becomes visible
 * only in cloneParams, on the player being copied to. That copy also carries the listener and tip
 * text across and reads the like flags from preferences. Tapping the star flips its selected state
 * and passes the new value to the like listener.
 */
package com.calvato.video.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.calvato.callback.BooleanCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The app's player: a like button in full screen, shown while the screen has put COURSE_LIKE_SHOW
 * true, and the video's size in the mobile-network tip.
 */
public class MyGSYVideoPlayer extends StandardGSYVideoPlayer {

    private BooleanCallback likeClickListener;
    private String netTipText;
    private final ImageView likeButton;

    public MyGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public MyGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code and added as the last child, so it draws above the player's own views, and
        // the gravity pins it to the top end corner.
        likeButton = new ImageView(context);
        likeButton.setImageResource(android.R.drawable.btn_star);
        likeButton.setVisibility(GONE);
        addView(likeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips at once; the screen's answer to the call stores the real one.
                likeButton.setSelected(!likeButton.isSelected());
                if (likeClickListener != null) {
                    likeClickListener.call(likeButton.isSelected());
                }
            }
        });
    }

    public void setLikeClickListener(BooleanCallback likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    public void setNetTipText(String netTipText) {
        this.netTipText = netTipText;
    }

    @Override
    public MyGSYVideoPlayer getFullWindowPlayer() {
        // Narrows the return type so callers can reach the like and tip setters of the full-screen
        // player without casting.
        return (MyGSYVideoPlayer) super.getFullWindowPlayer();
    }

    @Override
    protected void cloneParams(StandardGSYVideoPlayer from, StandardGSYVideoPlayer to) {
        super.cloneParams(from, to);
        MyGSYVideoPlayer source = (MyGSYVideoPlayer) from;
        MyGSYVideoPlayer full = (MyGSYVideoPlayer) to;
        // Copies the two fields this class adds, so the target player answers likes and shows the
        // same tip text as the source.
        full.likeClickListener = source.likeClickListener;
        full.netTipText = source.netTipText;
        // Both flags are false when their keys are missing, which leaves the star hidden and
        // unselected, and the casts expect Booleans in preferences.
        boolean showLike = (Boolean) PrefsUtil.get(getContext(), CacheKey.COURSE_LIKE_SHOW.name(), false);
        full.likeButton.setVisibility(showLike ? VISIBLE : GONE);
        full.likeButton.setSelected((Boolean) PrefsUtil.get(getContext(), CacheKey.COURSE_Like_status.name(), false));
    }

    @Override
    protected void showWifiDialog() {
        // With no tip text the library's own dialog shows. Otherwise a sentence naming netTipText
        // as the mobile data the video will use is passed to the library's dialog.
        if (netTipText == null) {
            super.showWifiDialog();
        } else {
            showWifiDialog("您当前正在使用移动网络，播放本视频将消耗" + netTipText + "流量");
        }
    }
}

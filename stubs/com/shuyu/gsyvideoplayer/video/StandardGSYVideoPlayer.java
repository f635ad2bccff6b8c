// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): a plain view that keeps the player's state and calls its listeners; nothing is decoded.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout {

    /**
     * Only these four states exist in this stub, so it never reaches the end of a video and never
     * calls onAutoComplete, which the library calls when playback completes.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    /**
     * Stored and copied to the full-screen copy, but nothing is ever cached here, unlike the
     * library, which caches the stream while it plays when this is true.
     */
    protected boolean mCache;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mIfCurrentIsFullscreen;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    /**
     * Never called in this stub; the library reports playback progress to it while playing.
     */
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    protected final FrameLayout mThumbImageViewLayout;
    protected final TextView mTitleTextView;
    protected final ImageView mBackButton;
    protected final ImageView mStartButton;
    protected final ImageView mFullscreenButton;
    protected final ImageView mLockScreen;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * On a player in its page: the full-screen copy, while there is one. On that copy: the player it came from.
     */
    private StandardGSYVideoPlayer fullWindowPlayer;
    private StandardGSYVideoPlayer smallPlayer;
    private boolean hidActionBar;
    private boolean hidStatusBar;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = icon(android.R.drawable.ic_menu_revert);
        top.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        top.addView(mTitleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = icon(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFullscreenButton = icon(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mLockScreen = icon(android.R.drawable.ic_lock_lock);
        mLockScreen.setVisibility(GONE);
        addView(mLockScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == CURRENT_STATE_NORMAL) {
                    clickStartIcon();
                }
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smallPlayer != null) {
                    smallPlayer.backFromFull();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLockCurScreen = !mLockCurScreen;
                mLockScreen.setImageResource(mLockCurScreen ? android.R.drawable.ic_lock_idle_lock : android.R.drawable.ic_lock_lock);
                int controls = mLockCurScreen ? GONE : VISIBLE;
                mStartButton.setVisibility(controls);
                mFullscreenButton.setVisibility(controls);
                if (mLockClickListener != null) {
                    mLockClickListener.onClick(v, mLockCurScreen);
                }
            }
        });
    }

    private ImageView icon(int resId) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING ? VISIBLE : INVISIBLE);
    }

    /**
     * The start button: start (after the mobile-network tip when asked for), pause or resume.
     */
    protected void clickStartIcon() {
        if (mUrl == null || mUrl.length() == 0) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL) {
            if (mNeedShowWifiTip && !mUrl.startsWith("file") && !NetworkUtils.isWifiConnected(getContext())) {
                showWifiDialog();
                return;
            }
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
            }
            prepareVideo();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null && mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
            } else if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
            if (mVideoAllCallBack != null && mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
            } else if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
            }
        }
    }

    protected void showWifiDialog() {
        showWifiDialog("您当前正在使用移动网络，继续播放将消耗流量");
    }

    protected void showWifiDialog(String message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayLogic();
                    }
                })
                .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartThumb(mUrl, mTitle, this);
        }
        prepareVideo();
    }

    /**
     * Becomes the playing player; it reports prepared on the next turn of the main loop.
     */
    protected void prepareVideo() {
        GSYVideoManager.setCurrent(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // No media is loaded: the posted task moves straight to playing on the next loop turn and
        // reports prepared. The library does this only once the media is ready, and it can report
        // an error instead.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState == CURRENT_STATE_PREPAREING) {
                    setStateAndUi(CURRENT_STATE_PLAYING);
                    if (mVideoAllCallBack != null) {
                        mVideoAllCallBack.onPrepared(mUrl, mTitle, StandardGSYVideoPlayer.this);
                    }
                }
            }
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoReset() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void release() {
        GSYVideoManager.clearCurrent(this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * The full-screen copy of this player while there is one, else null.
     */
    public StandardGSYVideoPlayer getFullWindowPlayer() {
        return fullWindowPlayer;
    }

    /**
     * A copy of this player over the whole activity, in the same state; the back and full-screen
     * buttons of the copy return to this one.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = GSYVideoManager.scanForActivity(context);
        if (activity == null || fullWindowPlayer != null) {
            return fullWindowPlayer;
        }
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(activity);
        } catch (Exception e) {
            return null;
        }
        hidActionBar = actionBar && activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null;
        if (hidActionBar) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        }
        hidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        full.setTag(GSYVideoManager.FULLSCREEN_TAG);
        full.mIfCurrentIsFullscreen = true;
        full.smallPlayer = this;
        cloneParams(this, full);
        full.mLockScreen.setVisibility(mNeedLockFull ? VISIBLE : GONE);
        full.mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backFromFull();
            }
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullWindowPlayer = full;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /**
     * Copies what the full-screen copy needs; subclasses add their own.
     */
    protected void cloneParams(StandardGSYVideoPlayer from, StandardGSYVideoPlayer to) {
        to.setUp(from.mUrl, from.mCache, from.mTitle);
        to.mNeedShowWifiTip = from.mNeedShowWifiTip;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mLockClickListener = from.mLockClickListener;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.setStateAndUi(from.mCurrentState);
    }

    /**
     * Leaves full screen: on the copy, for the player it came from; the state comes back with it.
     */
    public void backFromFull() {
        if (smallPlayer != null) {
            smallPlayer.backFromFull();
            return;
        }
        StandardGSYVideoPlayer full = fullWindowPlayer;
        if (full == null) {
            return;
        }
        fullWindowPlayer = null;
        ((ViewGroup) full.getParent()).removeView(full);
        Activity activity = GSYVideoManager.scanForActivity(getContext());
        if (activity != null) {
            if (hidActionBar) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) {
                    bar.show();
                }
            }
            if (hidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        setStateAndUi(full.mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, full);
        }
    }

    /**
     * Full screen when the device turns to landscape, back when it turns to portrait.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils, boolean hideActionBar, boolean hideStatusBar) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullWindowPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else {
            backFromFull();
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }
}

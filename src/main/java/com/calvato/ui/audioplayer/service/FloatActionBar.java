/*
 * Bottom mini player shown in its own WindowManager window with the current lesson's thumbnail,
 * title, type label, play/pause button and progress. Use create, then setup, which inflates the
 * layout, binds the views and subscribes a listener on the shared AudioPlayer; that listener
 * updates the views as lessons change, start, pause and progress. showIfNotClosed and addToWindow
 * attach the view, and hideBar and removeFromWindow detach it. The user's close choice is saved
 * under KEY_ACTION_BAR_CLOSED so that restoreClosedState can keep the bar hidden, and release
 * unsubscribes the listener.
 */
package com.calvato.ui.audioplayer.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.audioplayer.AudioPlayerActivity;
import com.calvato.ui.audioplayer.cache.ImageCache;
import com.calvato.ui.audioplayer.model.Music;
import com.calvato.widget.ProgressView;

public class FloatActionBar implements View.OnClickListener {

    public static final String KEY_ACTION_BAR_CLOSED = "audio_float_action_bar_is_close";
    private WindowManager windowManager;
    private DisplayMetrics displayMetrics;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    /**
     * Guards addView and removeView so each happens once per attach; WindowManager throws if the
     * same view is added twice.
     */
    private boolean attached = false;
    private Context context;
    private ConstraintLayout contentLayout;
    private ImageView closeView;
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView stateActionView;
    private ProgressView progressView;
    /**
     * True after the user taps close; each lesson change, start or pause sets it back to false and
     * saves that.
     */
    private boolean actionBarClosed;
    private boolean autoShow = true;
    private GestureDetector gestureDetector;
    private MusicPlayerListener playerListener;

    // for creation
    public static FloatActionBar create() {
        return new FloatActionBar();
    }

    /**
     * Defaults to closed when nothing is saved, so a first run starts hidden; needs the context
     * from setup.
     */
    public void restoreClosedState() {
        actionBarClosed = (Boolean) PrefsUtil.get(context, KEY_ACTION_BAR_CLOSED, true);
        if (actionBarClosed) {
            hideBar();
        }
    }

    /**
     * Any exception here is printed and swallowed, so the returned bar can have null views; it is
     * returned either way for chaining.
     */
    public FloatActionBar setup(Context context, int customLayoutId, int gravity) {
        try {
            this.context = context;
            // Full width and content height; not focusable and not touch-modal, so keys and
            // touches outside the bar still reach the window beneath.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSPARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            // inflate view & initialization
            if (customLayoutId <= 0) {
                // A non-positive id selects the built-in layout.
                customLayoutId = R.layout.view_audio_action_bar;
            }
            rootView = LayoutInflater.from(context).inflate(customLayoutId, null, false);
            bindViews(rootView);

            // The caller's gravity replaces the BOTTOM value set above.
            layoutParams.gravity = gravity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The views must exist in the layout. The listener added here lives on the shared player until
     * release(), and a further call replaces it.
     */
    private void bindViews(View rootView) {
        // hidden until shown
        rootView.setVisibility(View.GONE);
        contentLayout = rootView.findViewById(R.id.ctl_audio_action_bar_content);
        closeView = rootView.findViewById(R.id.iv_audio_action_bar_close);
        iconView = rootView.findViewById(R.id.iv_audio_action_bar_icon);
        titleView = rootView.findViewById(R.id.tv_audio_action_bar_title);
        subTitleView = rootView.findViewById(R.id.tv_audio_action_bar_subTitle);
        stateActionView = rootView.findViewById(R.id.iv_audio_action_bar_state_action);
        progressView = rootView.findViewById(R.id.pv_audio_action_bar_progress);

        stateActionView.setOnClickListener(this);
        // close vice music player bar
        closeView.setOnClickListener(this);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioPlayerActivity.start(context);
            }
        });
        // listener to refresh vice music player bar
        AudioPlayer.getInstance().removeListener(playerListener);
        playerListener = new MusicPlayerListener() {
            @Override
            public void onMusicChanged(Music music) {
                iconView.setImageBitmap(ImageCache.getInstance().getThumb(music));
                titleView.setText(music.getName());
                subTitleView.setText(music.getTypeValue());
                // This runs when playAt begins preparing, when isPlaying is still false, so the
                // button shows play until onPlayStart.
                stateActionView.setSelected(AudioPlayer.getInstance().isPlaying());
                if (stateActionView.isSelected()) {
                    stateActionView.setImageResource(R.drawable.ic_audio_action_bar_pause);
                } else {
                    stateActionView.setImageResource(R.drawable.ic_audio_action_bar_play);
                }
                actionBarClosed = false;
                PrefsUtil.put(context, KEY_ACTION_BAR_CLOSED, actionBarClosed);
            }

            @Override
            public void onPlayStart() {
                // Duration is read again here because getDuration returns 0 until playback has
                // started.
                LogUtil.logInfo("onPlayStart");
                refreshContent();
                actionBarClosed = false;
                PrefsUtil.put(context, KEY_ACTION_BAR_CLOSED, actionBarClosed);
                progressView.setMaxProgress((int) AudioPlayer.getInstance().getDuration());
            }

            @Override
            public void onPause() {
                // Shows the close button again, which refreshContent hides while playing.
                if (stateActionView.isSelected()) {
                    stateActionView.setSelected(false);
                }
                stateActionView.setImageResource(R.drawable.ic_audio_action_bar_play);
                closeView.setVisibility(View.VISIBLE);
                actionBarClosed = false;
                PrefsUtil.put(context, KEY_ACTION_BAR_CLOSED, actionBarClosed);
            }

            @Override
            public void onProgress(int position) {
                // Called about every 300 ms by the player's ticker and once after each seek.
                LogUtil.logInfo("audio__onPublish");
                progressView.setProgress(position);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                LogUtil.logInfo("audio__onBufferingUpdate");

            }

        };
        AudioPlayer.getInstance().addListener(playerListener);
        // Returns false so the touch still reaches the click listener; the detector only watches
        // for flings and is created later in this same method, before any touch can arrive.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });
        initGestureDetector();
        refreshContent();
    }

    /**
     * Reads the current lesson and player state directly, for when the bar is shown or rebound;
     * with no current lesson nothing changes.
     */
    public void refreshContent() {
        Music currentMusic = AudioPlayer.getInstance().getCurrentMusic();
        if (currentMusic != null) {
            iconView.setImageBitmap(ImageCache.getInstance().getThumb(currentMusic));
            // Types below 2 get no label; type n of 2 or more uses typeStr[n - 2], so type 3 gives
            // typeStr[1].
            int index = currentMusic.getType();
            String typeValue = "";
            if (index >= 2) {
                typeValue = Music.typeStr[index - 2];
            }
            titleView.setText(currentMusic.getName());
            subTitleView.setText(typeValue);
            stateActionView.setSelected(AudioPlayer.getInstance().isPlaying());
            // Close is hidden while playing, so the bar can only be closed when playback is paused
            // or stopped.
            if (stateActionView.isSelected()) {
                stateActionView.setImageResource(R.drawable.ic_audio_action_bar_pause);
                closeView.setVisibility(View.GONE);
            } else {
                stateActionView.setImageResource(R.drawable.ic_audio_action_bar_play);
                closeView.setVisibility(View.VISIBLE);
            }
            // Both values are 0 unless the player is playing or paused.
            progressView.setMaxProgress((int) AudioPlayer.getInstance().getDuration());
            progressView.setProgress((int)AudioPlayer.getInstance().getCurrentPosition());
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float x1 = e1.getX();
                float x2 = e2.getX();
                float y1 = e1.getY();
                float y2 = e2.getY();
                float vy = velocityY;
                // Only mostly vertical flings are handled, and an upward one faster than 2500
                // pixels per second opens the full player; other flings go to the default
                // handling.
                if (Math.abs(y1 - y2) > Math.abs(x1 - x2)) {
                    LogUtil.logInfo("y1" + y1 + "y2" + y2 + "x1" + x1 + "x2" + x2 + "vx" + velocityX + "vy" + velocityY);

                    if (y1 > y2 && Math.abs(vy) > 2500) {
                        // swipe up
                        AudioPlayerActivity.start(context);
                    }
                } else {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_audio_action_bar_state_action:
                AudioPlayer.getInstance().togglePlayPause();
                break;
            // Closing hides and detaches the bar and saves the choice; playback itself continues.
            case R.id.iv_audio_action_bar_close:
                // close window
                actionBarClosed = true;
                PrefsUtil.put(context, KEY_ACTION_BAR_CLOSED, actionBarClosed);
                FloatActionBar.this.hideBar();
                break;
        }
    }

    /**
     * Unless centering, x and y mark the bar's far corner and are shifted by its measured size,
     * which is 0 before layout. Only the layout params change, so an attached bar moves only after
     * it is added again.
     */
    public FloatActionBar moveTo(int x, int y, boolean isMoveCenter) {
        if (!isMoveCenter) {
            x = x - rootView.getWidth();
            y = y - rootView.getHeight();
        }
        layoutParams.x = x;
        layoutParams.y = y;
        return this;
    }

    public void addToWindow() {
        try {
            if (!attached) {
                windowManager.addView(rootView, layoutParams);
                attached = true;
            }
        } catch (Exception e) {
            LogUtil.logInfo(e.getMessage());
        }
    }

    public void removeFromWindow() {
        try {
            if (attached) {
                windowManager.removeView(rootView);
                attached = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches even when closed, but the view then stays GONE, as bindViews left it.
     */
    public void showIfNotClosed() {
        addToWindow();
        if (!actionBarClosed&&null!=rootView) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches from the window as well as hiding, so a later showIfNotClosed adds it again.
     */
    public void hideBar() {
        if(null==rootView) return;
        removeFromWindow();
        rootView.setVisibility(View.GONE);
    }

    /**
     * Stops following the player, for a screen that is being destroyed.
     */
    public void release() {
        AudioPlayer.getInstance().removeListener(playerListener);
    }
}

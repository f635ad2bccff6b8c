/*
 * Full-screen player for the track held by the shared AudioPlayer singleton. initData registers a
 * player listener and a seek bar listener, then draws the current track. The player listener
 * redraws on a track change, advances progress unless the user is dragging, swaps the play and
 * pause icons and shows buffering; onDestroy removes it. The buttons step to the previous or next
 * lesson id, toggle playback, open the draft screen, or open AudioListActivity for a result, and a
 * result code of 2 triggers a redraw. A fast downward swipe closes the screen.
 */
package com.calvato.ui.audioplayer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.utils.ContextUtil;
import com.calvato.R;
import com.calvato.util.ToastUtils;
import com.calvato.util.DateUtils;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.ui.audioplayer.cache.ImageCache;
import com.calvato.ui.audioplayer.model.Music;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.audioplayer.service.MusicPlayerListener;

public class AudioPlayerActivity extends BaseActivity {
    private static final String TAG = AudioPlayerActivity.class.getName();

    @BindView(R.id.mv_audio_player_icon)
    MultiView imgIcon;
    @BindView(R.id.tv_audio_player_title)
    TextView tvTitle;
    @BindView(R.id.tv_audio_player_menu)
    TextView tvMenu;
    @BindView(R.id.tv_audio_player_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_audio_player_end_time)
    TextView tvEndTime;
    @BindView(R.id.iv_audio_player_state_action)
    ImageView ivAction;
    @BindView(R.id.sb_audio_player_progress)
    SeekBar pbProgress;

    /**
     * The thumb position, in milliseconds, that was last shown and that will be sent to seekTo
     * when the user releases the bar.
     */
    private int seekPosition;
    /**
     * True while the user drags the seek bar; onProgress skips its updates then, so player ticks
     * do not move the thumb under the finger.
     */
    private boolean isTracking;
    private MusicPlayerListener playerListener;

    public static void start(Context context) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        initListeners();
        showCurrentMusic();
    }

    @OnClick({R.id.iv_audio_player_before_action, R.id.iv_audio_player_state_action, R.id.iv_audio_player_next_action, R.id.ll_audio_player_look_draft, R.id.ll_audio_player_all_list})
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_audio_player_before_action:
                // Previous needs a loaded track with a non-empty beforeId; otherwise a toast says
                // there is no previous lesson.
                if(AudioPlayer.getInstance().getCurrentMusic() != null && !TextUtils.isEmpty(AudioPlayer.getInstance().getCurrentMusic().getBeforeId())) {
                    AudioPlayer.getInstance().loadAndPlayById(AudioPlayer.getInstance().getCurrentMusic().getBeforeId());
                } else
                {
                    ToastUtils.show(ContextUtil.getContext(), "没有上一课了");
                }
                break;
            case R.id.iv_audio_player_state_action:
                // The icon changes in onPlayStart and onPause, not here.
                AudioPlayer.getInstance().togglePlayPause();
                break;
            case R.id.iv_audio_player_next_action:
                if(AudioPlayer.getInstance().getCurrentMusic() != null && !TextUtils.isEmpty(AudioPlayer.getInstance().getCurrentMusic().getNextId())) {
                    AudioPlayer.getInstance().loadAndPlayById(AudioPlayer.getInstance().getCurrentMusic().getNextId());
                } else
                {
                    ToastUtils.show(ContextUtil.getContext(), "没有下一课了");
                }
                break;
            case R.id.ll_audio_player_look_draft:
                if (AudioPlayer.getInstance().getCurrentMusic() != null) {
                    // Opens the draft screen with null data, and only when a track is loaded.
                    LookDraftActivity.start(this, null);
                }
                break;
            case R.id.ll_audio_player_all_list:
                if (AudioPlayer.getInstance().getCurrentMusic() != null) {
                    // Request code 1 with isFinish true: picking a lesson there plays it and
                    // returns result 2, which onActivityResult turns into a redraw.
                    AudioListActivity.start(this, 1, AudioPlayer.getInstance().getCurrentMusic().getRadioId(), true);
                }
                break;
        }
    }

    private void showCurrentMusic() {
        Music music = AudioPlayer.getInstance().getCurrentMusic();
        if (music != null) {
            titleBar.showTitle(music.getInfoName(), 1);
            // This image is replaced further down by the icon that matches isPlaying.
            ivAction.setImageResource(R.drawable.video_pause);
            // Uses the player's duration when it is positive; otherwise radioTime is taken as
            // whole minutes, so "15" gives a bar maximum of 15*1000*60 = 900000 ms.
            if ((int) AudioPlayer.getInstance().getDuration() > 0) {
                pbProgress.setMax((int) AudioPlayer.getInstance().getDuration());
                tvEndTime.setText(DateUtils.formatDuration(AudioPlayer.getInstance().getDuration()));
            } else {
                int minutes = TextUtils.isEmpty(music.getRadioTime()) ? 0 : Integer.valueOf(music.getRadioTime());
                pbProgress.setMax(minutes * 1000 * 60);
                tvEndTime.setText(DateUtils.formatDuration(minutes * 1000 * 60));
            }
            pbProgress.setProgress((int) AudioPlayer.getInstance().getCurrentPosition());
            imgIcon.setImageBitmap(ImageCache.getInstance().getThumb(music));
            tvTitle.setText(music.getName());
            String typeStr = "";
            // Types from 2 upward index typeStr at type minus 2, so type 3 reads typeStr[1]; types
            // below 2 show empty text.
            if (music.getType() >= 2) {
                typeStr = music.typeStr[music.getType() - 2];
            }
            tvMenu.setText(typeStr);
            tvStartTime.setText(DateUtils.formatDuration(AudioPlayer.getInstance().getCurrentPosition()));
            // The selected state mirrors playback and is what the pause and play callbacks check
            // and flip.
            ivAction.setSelected(AudioPlayer.getInstance().isPlaying());

            if (ivAction.isSelected()) {
                ivAction.setImageResource(R.drawable.ic_audio_play_pause);
            } else {
                ivAction.setImageResource(R.drawable.ic_audio_play_play);
            }
        }
    }

    @Override
    protected void onSwipe(MotionEvent firstEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        super.onSwipe(firstEvent, endEvent, velocityX, velocityY);
        float y1 = firstEvent.getY();
        float y2 = endEvent.getY();

        // 向下快速滑动时关闭页面
        if(y2 > y1) {
            if(velocityY > 2500.0F)
                finish();
        }
    }

    @Override
    public boolean canSwipe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_player_one;
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initListeners() {
        // Removed in onDestroy.
        playerListener = new MusicPlayerListener() {
            @Override
            public void onMusicChanged(Music music) {
                showCurrentMusic();
            }

            @Override
            public void onProgress(int progress) {
                // Skipped while dragging, so the label and thumb show the user's position until
                // release.
                if (!isTracking) {
                    pbProgress.setProgress(progress);
                    tvStartTime.setText(DateUtils.formatDuration(progress));
                }
            }

            @Override
            public void onPlayStart() {
                if (!ivAction.isSelected()) {
                    ivAction.setSelected(true);
                }
                // Once playback starts, the player's real duration replaces the minute-based
                // maximum from showCurrentMusic.
                pbProgress.setMax((int) AudioPlayer.getInstance().getDuration());
                tvEndTime.setText(DateUtils.formatDuration(AudioPlayer.getInstance().getDuration()));
                ivAction.setImageResource(R.drawable.ic_audio_play_pause);
            }

            @Override
            public void onPause() {
                if (ivAction.isSelected()) {
                    ivAction.setSelected(false);
                }
                ivAction.setImageResource(R.drawable.ic_audio_play_play);
            }

            @Override
            public void onBufferingUpdate(int progress) {
                if (progress != 0) {
                    // Scales the buffer percent to the bar's maximum; for example, a maximum of
                    // 900000 and a value of 40 give 360000. A value of 0 leaves the secondary bar
                    // unchanged.
                    pbProgress.setSecondaryProgress(pbProgress.getMax() * progress / 100);
                }
            }
        };
        AudioPlayer.getInstance().addListener(playerListener);
        pbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // fromUser is not checked, so player ticks also move seekPosition. It changes only
                // in steps of at least 1000 ms: from 5000, a value of 5600 is ignored while 6100
                // is taken.
                if (Math.abs(progress - seekPosition) >= 1000) {
                    seekPosition = progress;
                    tvStartTime.setText(DateUtils.formatDuration(seekPosition));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                // Seeks to the last stored seekPosition, which can trail the thumb by less than
                // 1000 ms.
                AudioPlayer.getInstance().seekTo(seekPosition);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with addListener in initListeners, so player callbacks stop reaching this activity
        // once it is destroyed.
        AudioPlayer.getInstance().removeListener(playerListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the AudioListActivity launch above, and result 2 means a new
        // lesson was picked there.
        if(requestCode == 1 && resultCode == 2) {
            showCurrentMusic();
        }
    }
}

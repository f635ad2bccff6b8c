/*
 * Tests of the full-screen player and of the small player bar that flings bring up, all driven
 * through the AudioPlayer singleton. The bar is looked up with miniBar() after flingOn gestures.
 * The player screen is checked for titles, times, the seek bar's range, buffered progress, pause
 * and seek, and moving between lessons. Reflection reaches two private fields: the MediaPlayer's
 * buffering listener, which the test calls directly, and the player's listeners list, which is
 * counted to see that destroyed screens stop following. Time is passed to test auto-advance and
 * the first and last lesson limits.
 */
package com.calvato.audio;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.calvato.R;
import com.calvato.ui.audioplayer.AudioListActivity;
import com.calvato.ui.audioplayer.AudioPlayerActivity;
import com.calvato.ui.audioplayer.LookDraftActivity;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 播放界面与底部的小播放条
 */
public class AudioPlayerTest extends AudioTest {

    @Test
    public void miniBarShowsTheLessonPlaysPausesClosesAndOpensThePlayer() throws Exception {
        Activity detail = playFromCatalogue("10001", 0);
        assertNull(miniBar());
        // A fling from 100 to 400 over 40 ms brings up the bar; the reverse, 400 to 100, hides it
        // in the next test.
        flingOn(detail, 100, 400, 40);
        View bar = miniBar();
        assertEquals(Arrays.asList("第1讲 为什么我们会遗忘", "魔法记忆轻课"), texts(bar));
        View state = bar.findViewById(R.id.iv_audio_action_bar_state_action);
        // A selected state icon means playing; while playing the close button stays hidden.
        assertTrue(state.isSelected());
        assertEquals(View.GONE, bar.findViewById(R.id.iv_audio_action_bar_close).getVisibility());

        click(state);
        assertTrue(AudioPlayer.getInstance().isPaused());
        assertFalse(state.isSelected());
        // Tapping the bar itself starts the player screen.
        click(bar);
        assertEquals(AudioPlayerActivity.class.getName(), started().getComponent().getClassName());

        click(bar.findViewById(R.id.iv_audio_action_bar_close));
        assertNull(miniBar());
        // closed stays closed: a fling does not bring it back until something plays again
        flingOn(detail, 100, 400, 40);
        assertNull(miniBar());
        click(state);
        waitUntil(playing());
        flingOn(detail, 100, 400, 40);
        assertTrue(miniBar() != null);
    }

    @Test
    public void flingsOnTheMainScreenHideAndShowTheBarAndTheVipButton() throws Exception {
        MainActivity main = home("10001");
        Activity detail = courseFromBanner(main);
        click(((RecyclerView) detail.findViewById(R.id.rv_audio_list)).getChildAt(1));
        waitUntil(playing());
        View vip = main.findViewById(R.id.fab_vip);
        flingOn(main, 100, 400, 40);
        assertEquals("第2讲 联想记忆法", texts(miniBar()).get(0));
        flingOn(main, 400, 100, 40);
        assertNull(miniBar());
        assertEquals(View.GONE, vip.getVisibility());
        // a slow one brings back the VIP button only
        flingOn(main, 100, 400, 300);
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertNull(miniBar());
    }

    @Test
    public void playerScreenShowsTheLessonAndPlaysPausesSeeksAndMovesBetweenLessons() throws Exception {
        AudioPlayerActivity player = player("10001", 0);
        assertTrue(texts(player).containsAll(Arrays.asList("记忆力训练营", "第1讲 为什么我们会遗忘", "魔法记忆轻课", "00:00", "00:02")));
        assertEquals(0x7E57C2, AudioCourseTest.colour((android.widget.ImageView) player.findViewById(R.id.mv_audio_player_icon)));
        SeekBar progress = (SeekBar) player.findViewById(R.id.sb_audio_player_progress);
        // The seek bar's max equals the lesson's 2000 ms duration.
        assertEquals(2000, progress.getMax());
        pass(1500);
        assertEquals("00:01", text(player, R.id.tv_audio_player_start_time));
        // Progress may differ from 1500 by up to 300.
        assertEquals(1500, progress.getProgress(), 300);
        // the device reports half of the lesson buffered
        MediaPlayer device = AudioPlayer.getInstance().getMediaPlayer();
        // The buffering listener is fetched from the MediaPlayer's private field and called with
        // 50 percent, which gives 1000 of the 2000 max.
        Field buffering = MediaPlayer.class.getDeclaredField("mOnBufferingUpdateListener");
        buffering.setAccessible(true);
        ((MediaPlayer.OnBufferingUpdateListener) buffering.get(device)).onBufferingUpdate(device, 50);
        assertEquals(1000, progress.getSecondaryProgress());

        click(player.findViewById(R.id.iv_audio_player_state_action));
        assertTrue(AudioPlayer.getInstance().isPaused());
        assertFalse(player.findViewById(R.id.iv_audio_player_state_action).isSelected());
        // Dragging to 10% of 2000 while paused seeks to about 200 ms.
        drag(progress, 0.1f);
        assertEquals(200, AudioPlayer.getInstance().getCurrentPosition(), 100);
        click(player.findViewById(R.id.iv_audio_player_state_action));
        assertTrue(AudioPlayer.getInstance().isPlaying());

        click(player.findViewById(R.id.iv_audio_player_next_action));
        waitUntil(lesson("20102"));
        assertEquals("第2讲 联想记忆法", text(player, R.id.tv_audio_player_title));
        // The end time shows the second lesson's 3-second length.
        assertEquals("00:03", text(player, R.id.tv_audio_player_end_time));
        click(player.findViewById(R.id.iv_audio_player_before_action));
        waitUntil(lesson("20101"));
        assertEquals("第1讲 为什么我们会遗忘", text(player, R.id.tv_audio_player_title));
        screenshot(player, "audio-player");

        click(player.findViewById(R.id.ll_audio_player_look_draft));
        LookDraftActivity draft = (LookDraftActivity) next();
        assertEquals("<h3>为什么我们会遗忘</h3><p>遗忘先快后慢，及时复习能留住更多。</p>",
                shadowOf((WebView) draft.findViewById(R.id.webView_content)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, draft.findViewById(R.id.detail_player).getVisibility());
    }

    @Test
    public void closedScreensNoLongerFollowThePlayer() throws Exception {
        MainActivity main = home("10001");
        // Screens already finished are destroyed first, so the baseline count includes only the
        // screens still open.
        destroyFinished();
        int following = listeners();
        Activity detail = courseFromBanner(main);
        click(((RecyclerView) detail.findViewById(R.id.rv_audio_list)).getChildAt(0));
        waitUntil(playing());
        flingOn(detail, 100, 400, 40);
        click(miniBar());
        AudioPlayerActivity player = (AudioPlayerActivity) next();
        click(player.findViewById(R.id.ll_audio_player_all_list));
        AudioListActivity list = (AudioListActivity) next();
        list.finish();
        player.finish();
        detail.finish();
        destroyFinished();
        // Once the detail, player and list screens are destroyed, the count is back at the
        // baseline.
        assertEquals(following, listeners());
        AudioPlayer.getInstance().loadAndPlayById("20102");
        waitUntil(lesson("20102"));
        // The destroyed player screen keeps its old title when another lesson starts.
        assertEquals("第1讲 为什么我们会遗忘", text(player, R.id.tv_audio_player_title));
    }

    /** The listeners that the player singleton holds: the bars, screens and lists that follow it. */
    private static int listeners() throws Exception {
        Field listeners = AudioPlayer.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(AudioPlayer.getInstance())).size();
    }

    @Test
    public void aFinishedLessonLeadsToTheNextOneUntilALockedOne() throws Exception {
        playFromCatalogue("10002", 0);
        // 2100 ms runs past lesson 1's 2000 ms, so playback moves to 20102; 3100 ms then runs past
        // its 3000 ms, but 20103 is not a trial lesson for 10002, so 20102 stays current.
        pass(2100);
        waitUntil(lesson("20102"));
        pass(3100);
        waitUntil(toastIs("获取音频出错，请重试!"));
        assertEquals("20102", AudioPlayer.getInstance().getCurrentMusic().getId());
    }

    @Test
    public void theFirstLessonHasNoPreviousTheLastNoNextAndThePreviousKeyReplays() throws Exception {
        AudioPlayerActivity player = player("10001", 0);
        // Previous on the first lesson only shows a toast.
        click(player.findViewById(R.id.iv_audio_player_before_action));
        assertEquals("没有上一课了", toast());
        // the media key "previous" goes by the play mode: the one-lesson playlist starts over
        pass(1500);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
        // After the previous key, playing() must hold and the position must be back near 0, still
        // on 20101.
        pass(0);
        assertTrue(playing().call());
        assertEquals(0, AudioPlayer.getInstance().getCurrentPosition(), 300);
        assertEquals("20101", AudioPlayer.getInstance().getCurrentMusic().getId());

        for (String id : new String[]{"20102", "20103", "20104"}) {
            click(player.findViewById(R.id.iv_audio_player_next_action));
            waitUntil(lesson(id));
        }
        click(player.findViewById(R.id.iv_audio_player_next_action));
        assertEquals("没有下一课了", toast());
        // Resets the recorded toasts, so the next check sees a newly shown one.
        ShadowToast.reset();
        // Letting 2100 ms pass ends 20104; the automatic move to a next lesson shows the same
        // toast.
        pass(2100);
        assertEquals("没有下一课了", toast());
        assertEquals("20104", AudioPlayer.getInstance().getCurrentMusic().getId());
        // the last lesson has ended: the player stops, and its screen shows it stopped
        assertFalse(AudioPlayer.getInstance().isPlaying());
        assertFalse(player.findViewById(R.id.iv_audio_player_state_action).isSelected());
    }
}

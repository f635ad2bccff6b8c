/*
 * Exercises background playback through the system surfaces around the player rather than its
 * screens: the posted notification's buttons, a media-button broadcast, the service's stop
 * command, audio-focus callbacks and the headphones-unplugged broadcast. Each test first starts a
 * lesson from the course catalogue with the shared helpers, then acts on one surface and checks
 * the singleton AudioPlayer's state straight after. The helpers read the first notification from
 * Robolectric's shadow NotificationManager and fire an action's PendingIntent. They then run the
 * main looper, so the handling is finished before the next assertion.
 */
package com.calvato.audio;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.view.KeyEvent;

import com.calvato.service.AudioPlayerService;
import com.calvato.ui.audioplayer.constant.PlayerConstants;
import com.calvato.ui.audioplayer.service.AudioPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 后台播放：通知栏的按钮、耳机与媒体键、音频焦点、拔出耳机、服务的停止命令
 */
public class AudioServiceTest extends AudioTest {

    /**
     * The Robolectric application, used to send broadcasts, bind the service and look up system
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theNotificationShowsTheLessonAndItsButtonsDriveThePlayer() throws Exception {
        // Row 1 of the catalogue is the second lesson, which the title assertion below checks.
        playFromCatalogue("10001", 1);
        Notification shown = notification();
        assertEquals("第2讲 联想记忆法", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("记忆力训练营", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // This order fixes the indexes press uses: 0 previous, 1 play/pause, 2 next, 3 close.
        assertEquals(Arrays.asList("上一课", "暂停", "下一课", "关闭"), actions(shown));

        press(shown, 1);
        assertTrue(AudioPlayer.getInstance().isPaused());
        // Read again from the manager, since the middle button's label is expected to change to 播放
        // once paused.
        assertEquals("播放", actions(notification()).get(1));
        press(notification(), 1);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // Next from lesson 20102 leads to 20103, and previous returns to 20102; waitUntil polls
        // until that lesson is current and playing.
        press(notification(), 2);
        waitUntil(lesson("20103"));
        press(notification(), 0);
        waitUntil(lesson("20102"));
        // Close leaves the player paused, whereas the stop command below leaves it idle.
        press(notification(), 3);
        assertTrue(AudioPlayer.getInstance().isPaused());

        // a headset's play/pause key reaches the player through the media-button receiver
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        // The receiver runs on the main looper, so the key is handled only once this pass runs.
        pass(0);
        assertTrue(AudioPlayer.getInstance().isPlaying());

        // the stop command the service answers
        service().onStartCommand(new Intent(PlayerConstants.STOP_ACTION), 0, 1);
        assertTrue(AudioPlayer.getInstance().isIdle());
    }

    @Test
    public void losingAudioFocusOrUnpluggingTheHeadphonesPauses() throws Exception {
        // Starting playback makes the player request audio focus, which the shadow records along
        // with its listener.
        playFromCatalogue("10001", 0);
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // Taking the listener from the last recorded request lets the test play the system's part
        // by calling it directly.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(AudioPlayer.getInstance().isPaused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // A permanent loss pauses and also gives focus up; assertSame checks it is this same
        // listener that was abandoned.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(AudioPlayer.getInstance().isPaused());
        assertSame(focus, audio.getLastAbandonedAudioFocusListener());

        // Resumes by hand so that the noisy broadcast below has something to pause.
        AudioPlayer.getInstance().togglePlayPause();
        assertTrue(AudioPlayer.getInstance().isPlaying());
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        pass(0);
        assertTrue(AudioPlayer.getInstance().isPaused());
        // paused, the player no longer listens: a second unplug does not start it again
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        pass(0);
        assertTrue(AudioPlayer.getInstance().isPaused());
    }

    /**
     * Index 0 assumes the player's notification is the only one posted; with none posted, get
     * throws.
     */
    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /**
     * Button titles in their order, so tests can compare them or index them like press does.
     */
    private static List<String> actions(Notification notification) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    /**
     * Sends the button's PendingIntent as a tap would, then runs the looper so the handling is
     * done before the caller checks state.
     */
    private static void press(Notification notification, int button) throws Exception {
        notification.actions[button].actionIntent.send();
        pass(0);
    }

    /** 界面绑定着的那个服务 */
    private AudioPlayerService service() {
        // A one-element array lets the anonymous connection hand the service back to this method.
        final AudioPlayerService[] bound = new AudioPlayerService[1];
        app.bindService(new Intent(app, AudioPlayerService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The cast relies on the service's binder being its LocalBinder.
                bound[0] = ((AudioPlayerService.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback comes through the main looper, so bound[0] stays null until this
        // pass runs.
        pass(0);
        return bound[0];
    }
}

package com.calvato.ui.audioplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.calvato.ui.audioplayer.AudioPlayerActivity;
import com.calvato.ui.audioplayer.cache.ImageCache;
import com.calvato.ui.audioplayer.model.Music;
import com.calvato.ui.audioplayer.receiver.StatusBarReceiver;

/**
 * Playback notification. Its buttons are broadcasts to StatusBarReceiver, and tapping it opens
 * AudioPlayerActivity. init() must run before show() or refresh().
 */
public class NotificationController {

    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL_ID = "audio_player";

    private Service service;
    private NotificationManager notificationManager;

    private NotificationController() {
    }

    public static NotificationController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static NotificationController INSTANCE = new NotificationController();
    }

    public void init(Service service) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26; low importance, so a track change makes no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "音频播放", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Shows the notification for this track in the current play state.
     */
    public void show(Music music) {
        if (service == null || music == null) {
            return;
        }
        notificationManager.notify(NOTIFICATION_ID, buildNotification(music, AudioPlayer.getInstance().isPlaying()));
    }

    /**
     * Rebuilds the notification from the player's current track and state; with no track it is
     * removed.
     */
    public void refresh() {
        if (service == null) {
            return;
        }
        Music music = AudioPlayer.getInstance().getCurrentMusic();
        if (music == null) {
            notificationManager.cancel(NOTIFICATION_ID);
            return;
        }
        show(music);
    }

    private Notification buildNotification(Music music, boolean playing) {
        Intent intent = new Intent(service, AudioPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setLargeIcon(ImageCache.getInstance().getThumb(music))
                .setContentTitle(music.getName())
                .setContentText(music.getInfoName())
                .setSubText(music.getTypeValue())
                .setContentIntent(contentIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                // While playing it cannot be swiped away; once paused it can.
                .setOngoing(playing)
                .addAction(android.R.drawable.ic_media_previous, "上一课", actionIntent(StatusBarReceiver.VALUE_BEFORE, 1))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "暂停" : "播放", actionIntent(StatusBarReceiver.VALUE_PLAY_PAUSE, 2))
                .addAction(android.R.drawable.ic_media_next, "下一课", actionIntent(StatusBarReceiver.VALUE_NEXT, 3))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "关闭", actionIntent(StatusBarReceiver.VALUE_CLOSE, 4));
        return builder.build();
    }

    /**
     * Each button needs its own request code, or the PendingIntents would share one extra.
     */
    private PendingIntent actionIntent(String value, int requestCode) {
        Intent intent = new Intent(StatusBarReceiver.ACTION_STATUS_BAR);
        intent.setClass(service, StatusBarReceiver.class);
        intent.putExtra(StatusBarReceiver.EXTRA_KEY, value);
        return PendingIntent.getBroadcast(service, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

/*
 * Android service hosting audio playback: creation initializes the AudioPlayer,
 * NotificationController and MediaSessionController singletons with the service as context, while
 * a STOP_ACTION start command or destruction stops playback and releases the media session. Bound
 * clients in the same process get the service object through LocalBinder.
 */
package com.calvato.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calvato.common.util.LogUtil;
import com.calvato.ui.audioplayer.constant.PlayerConstants;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.audioplayer.service.NotificationController;
import com.calvato.ui.audioplayer.service.MediaSessionController;

public class AudioPlayerService extends Service {
    private static final String TAG = "AudioPlayerService";

    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logInfo(TAG, "audioPlayerService_init");
        AudioPlayer.getInstance().init(this);
        NotificationController.getInstance().init(this);
        MediaSessionController.getInstance().init(this);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new LocalBinder, but every one returns this same service instance.
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both null checks are needed because switching on a null String throws
        // NullPointerException; a null intent or any action other than STOP_ACTION does nothing.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case PlayerConstants.STOP_ACTION:
                    clearData();
                    break;
            }
        }
        // START_NOT_STICKY means Android will not recreate the service by itself after killing it.
        return START_NOT_STICKY;
    }

    public void clearData() {
        LogUtil.logInfo(TAG, "clear_data");
        AudioPlayer.getInstance().stop();
        MediaSessionController.getInstance().release();
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo(TAG, "destroy");
        clearData();
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }
}

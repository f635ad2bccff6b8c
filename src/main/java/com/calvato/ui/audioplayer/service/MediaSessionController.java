/*
 * Keeps one MediaSession that mirrors AudioPlayer for the lock screen and media buttons, and turns
 * the session's transport callbacks into AudioPlayer calls. init creates the session. startSession
 * activates it and pushes metadata and state, and updateMusic refreshes them. clearSession reports
 * a stop and deactivates, and release frees the session. updateMusic, startSession, clearSession
 * and release each return at once while mediaSession is null, so calls made before init or after
 * release are ignored.
 */
package com.calvato.ui.audioplayer.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;

import com.calvato.ui.audioplayer.cache.ImageCache;
import com.calvato.ui.audioplayer.model.Music;
import com.calvato.ui.audioplayer.receiver.RemoteControlReceiver;

/**
 * Lock-screen and media-button session for AudioPlayer. Media sessions exist from API 21; on older
 * systems every call does nothing.
 */
public class MediaSessionController {

    private static final String TAG = "MediaSessionController";
    /**
     * Controllers read this mask to know which transport commands the session accepts; setState
     * attaches it to every state update.
     */
    private static final long PLAYBACK_ACTIONS = PlaybackState.ACTION_PLAY
            | PlaybackState.ACTION_PAUSE
            | PlaybackState.ACTION_PLAY_PAUSE
            | PlaybackState.ACTION_SKIP_TO_NEXT
            | PlaybackState.ACTION_SKIP_TO_PREVIOUS
            | PlaybackState.ACTION_STOP
            | PlaybackState.ACTION_SEEK_TO;

    /**
     * Null until init succeeds, and null again after release.
     */
    private MediaSession mediaSession;

    private MediaSessionController() {
    }

    public static MediaSessionController getInstance() {
        // The holder class is loaded on the first call, so the class loader creates the instance
        // lazily and only once.
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static MediaSessionController INSTANCE = new MediaSessionController();
    }

    public void init(Service service) {
        // Returning here leaves mediaSession null, which the null checks in the other methods rely
        // on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        mediaSession = new MediaSession(service, TAG);
        // These flags route hardware media buttons and transport controls to callback.
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);
        // Media buttons pressed while the session is inactive go to RemoteControlReceiver.
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setClass(service, RemoteControlReceiver.class);
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code 0 take this
        // intent's extras instead of a second one being created.
        mediaSession.setMediaButtonReceiver(PendingIntent.getBroadcast(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Sets the track's metadata and the player's current state on the session.
     */
    public void updateMusic(Music music) {
        if (mediaSession == null) {
            return;
        }
        // Duration and position are read from the player at call time, so this must run again
        // after a track or state change for the session to stay current.
        AudioPlayer player = AudioPlayer.getInstance();
        if (music == null) {
            mediaSession.setMetadata(null);
        } else {
            MediaMetadata metadata = new MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_TITLE, music.getName())
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, music.getInfoName())
                    .putString(MediaMetadata.METADATA_KEY_ALBUM, music.getTypeValue())
                    .putLong(MediaMetadata.METADATA_KEY_DURATION, player.getDuration())
                    .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, ImageCache.getInstance().getThumb(music))
                    .build();
            mediaSession.setMetadata(metadata);
        }
        int state;
        // Checks run in this order, so a player reporting both playing and preparing counts as
        // playing; anything not playing, paused or preparing is shown as stopped.
        if (player.isPlaying()) {
            state = PlaybackState.STATE_PLAYING;
        } else if (player.isPaused()) {
            state = PlaybackState.STATE_PAUSED;
        } else if (player.isPreparing()) {
            state = PlaybackState.STATE_BUFFERING;
        } else {
            state = PlaybackState.STATE_STOPPED;
        }
        setState(state, player.getCurrentPosition());
    }

    /**
     * Called when playback starts: the session takes the media buttons.
     */
    public void startSession(Music music) {
        if (mediaSession == null) {
            return;
        }
        mediaSession.setActive(true);
        updateMusic(music);
    }

    public void clearSession() {
        if (mediaSession == null) {
            return;
        }
        // A STOPPED state at position 0 resets the shown progress, while the metadata stays as it
        // was.
        setState(PlaybackState.STATE_STOPPED, 0);
        mediaSession.setActive(false);
    }

    /**
     * The session cannot be used after this; the next init() makes a new one.
     */
    public void release() {
        if (mediaSession == null) {
            return;
        }
        // Dropping the callback first keeps a late transport event from reaching AudioPlayer
        // during release.
        mediaSession.setCallback(null);
        mediaSession.setActive(false);
        mediaSession.release();
        mediaSession = null;
    }

    private void setState(int state, long position) {
        // Only reached after the null checks in the public methods, so mediaSession is set here. A
        // speed of 1.0 lets controllers advance the shown position on their own from the last
        // update.
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setActions(PLAYBACK_ACTIONS)
                .setState(state, position, 1.0f)
                .build());
    }

    private MediaSession.Callback callback = new MediaSession.Callback() {
        @Override
        public void onPlay() {
            // A preparing track starts by itself; toggling it would cancel it.
            if (!AudioPlayer.getInstance().isPlaying() && !AudioPlayer.getInstance().isPreparing()) {
                AudioPlayer.getInstance().togglePlayPause();
            }
        }

        @Override
        public void onPause() {
            AudioPlayer.getInstance().pause();
        }

        @Override
        public void onSkipToNext() {
            AudioPlayer.getInstance().next();
        }

        @Override
        public void onSkipToPrevious() {
            AudioPlayer.getInstance().previous();
        }

        @Override
        public void onStop() {
            AudioPlayer.getInstance().stop();
        }

        @Override
        public void onSeekTo(long pos) {
            // The cast keeps the low 32 bits; millisecond positions up to about 24 days fit in an
            // int.
            AudioPlayer.getInstance().seekTo((int) pos);
        }
    };
}

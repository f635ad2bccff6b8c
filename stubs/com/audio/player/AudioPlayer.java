// Stand-in for the audio player library (com.audio.player.AudioPlayer): plays one source through android.media.MediaPlayer; times are in microseconds.
package com.audio.player;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

    private MediaPlayer mediaPlayer;
    private AudioPlayerListener listener;
    private String dataSource;
    private boolean prepared;
    private boolean playing;

    public void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Prepares the source and starts it once ready; onBuffering comes first, then onStart.
     */
    public void play() throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    playing = true;
                    mp.start();
                    if (listener != null) {
                        listener.onStart(AudioPlayer.this);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = false;
                    if (listener != null) {
                        listener.onStop(AudioPlayer.this);
                        listener.onComplete(AudioPlayer.this);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    prepared = false;
                    playing = false;
                    if (listener != null) {
                        listener.onError(AudioPlayer.this);
                    }
                    return true;
                }
            });
        }
        mediaPlayer.reset();
        prepared = false;
        playing = false;
        try {
            mediaPlayer.setDataSource(dataSource);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        if (listener != null) {
            listener.onBuffering(this);
        }
        mediaPlayer.prepareAsync();
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        mediaPlayer.stop();
        if (listener != null) {
            listener.onStop(this);
        }
    }

    public void seekTo(int positionUs) {
        if (playing) {
            mediaPlayer.seekTo(positionUs / 1000);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() * 1000L : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() * 1000L : 0;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playing = false;
    }
}

package com.calvato.ui.audioplayer.service;

import com.calvato.ui.audioplayer.model.Music;

/**
 * Playback events that AudioPlayer sends to every listener added with addListener().
 */
public interface MusicPlayerListener {

    /**
     * A new track was picked and is being prepared, or the current one was removed.
     */
    void onMusicChanged(Music music);

    void onPlayStart();

    void onPause();

    /**
     * Playback position in milliseconds.
     */
    void onProgress(int progress);

    /**
     * Buffered share of the stream, 0 to 100.
     */
    void onBufferingUpdate(int percent);
}

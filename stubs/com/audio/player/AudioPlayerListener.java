// Stand-in for the audio player library (com.audio.player.AudioPlayerListener): what the player reports; each caller overrides the events it needs.
package com.audio.player;

public interface AudioPlayerListener {

    default void onBuffering(AudioPlayer player) {
    }

    default void onStart(AudioPlayer player) {
    }

    default void onPause(AudioPlayer player) {
    }

    /**
     * Playback stopped, by stop() or at the end of the source.
     */
    default void onStop(AudioPlayer player) {
    }

    /**
     * The source played to its end; follows onStop.
     */
    default void onComplete(AudioPlayer player) {
    }

    default void onError(AudioPlayer player) {
    }
}

/*
 * Holds the player's audio-focus request and turns focus changes into player actions.
 * AudioPlayer.start requests focus before playing and pause abandons it. While focus is held, the
 * system calls onAudioFocusChange, which pauses, halves the volume, or resumes and restores the
 * volume of the shared player.
 */
package com.calvato.ui.audioplayer.service;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;
    /**
     * Set only by a transient loss, so the next gain resumes playback only when the pause came
     * from that loss; a gain always clears it.
     */
    private boolean focusLostPaused;

    public AudioFocusManager(Context context){
        this.audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }
    public boolean requestFocus(){
        int result =audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        return result ==AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
    public void abandonFocus(){
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange){
            case AudioManager.AUDIOFOCUS_LOSS:
                AudioPlayer.getInstance().pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                AudioPlayer.getInstance().getMediaPlayer().setVolume(0.5f,0.5f);
                break;
            // Pauses without abandoning focus, so the system can still deliver AUDIOFOCUS_GAIN to
            // this listener and playback can resume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                AudioPlayer.getInstance().pauseInternal(false);
                focusLostPaused=true;
                break;
            // Volume is reset to full on every gain, which also undoes an earlier duck to half
            // volume.
            case AudioManager.AUDIOFOCUS_GAIN:
                if(focusLostPaused){
                    AudioPlayer.getInstance().start();
                }
                AudioPlayer.getInstance().getMediaPlayer().setVolume(1.0f,1.0f);
                focusLostPaused=false;
                break;
        }
    }
}

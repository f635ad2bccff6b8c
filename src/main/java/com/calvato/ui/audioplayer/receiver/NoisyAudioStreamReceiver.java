/*
 * Reacts to any broadcast it receives by toggling the shared player; AudioPlayer registers it for
 * the becoming-noisy action only while playing, so it acts as a pause.
 */
package com.calvato.ui.audioplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvato.ui.audioplayer.service.AudioPlayer;

public class NoisyAudioStreamReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AudioPlayer.getInstance().togglePlayPause();
    }
}

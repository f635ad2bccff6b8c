/*
 * Turns media-button key events into commands on the shared AudioPlayer. Play/pause, headset hook,
 * play and pause keys all toggle playback. Next follows the lesson's next link. Previous goes
 * through playByMode, so the stored play mode picks the index. Other keys are ignored.
 */
package com.calvato.ui.audioplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.calvato.ui.audioplayer.service.AudioPlayer;

public class RemoteControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key release acts, so one button press gives one command instead of one on down
        // and one on up; intents without a key event are ignored.
        if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return;
        }

        switch (keyEvent.getKeyCode()) {
            // All four keys toggle, so a dedicated play key pressed while playing pauses, and a
            // pause key pressed while paused resumes.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                AudioPlayer.getInstance().togglePlayPause();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                AudioPlayer.getInstance().next();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                AudioPlayer.getInstance().playByMode();
                break;
            default:
                break;
        }
    }
}

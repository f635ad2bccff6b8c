/*
 * Dispatches notification button presses to the shared player. Each broadcast carries one of the
 * VALUE_ constants under EXTRA_KEY, and each value maps to next, previous, toggle, or pause plus
 * clearing the media session. Missing or unknown values do nothing.
 */
package com.calvato.ui.audioplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.audioplayer.service.MediaSessionController;

public class StatusBarReceiver extends BroadcastReceiver {

    public static final String ACTION_STATUS_BAR = "com.calvato.STATUS_BAR_ACTIONS";
    public static final String EXTRA_KEY = "extra";
    public static final String VALUE_CLOSE = "close";
    public static final String VALUE_NEXT = "next";
    public static final String VALUE_BEFORE = "before";
    public static final String VALUE_PLAY_PAUSE = "play_pause";
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action must be present, but it is not compared here; only the extra decides the
        // command.
        if(intent == null || TextUtils.isEmpty(intent.getAction())){
            return;
        }
        String value = intent.getStringExtra(EXTRA_KEY);
        if(TextUtils.equals(value,VALUE_NEXT)){
            AudioPlayer.getInstance().next();
        }else if(TextUtils.equals(value,VALUE_BEFORE)){
            AudioPlayer.getInstance().previous();
        }else if(TextUtils.equals(value,VALUE_PLAY_PAUSE)){
            AudioPlayer.getInstance().togglePlayPause();
        }else if(TextUtils.equals(value,VALUE_CLOSE)){
            // Close pauses, which also abandons audio focus and unregisters the noisy receiver,
            // then clears the media session; the playlist stays, so a later toggle can resume.
            AudioPlayer.getInstance().pause();
            MediaSessionController.getInstance().clearSession();
        }

    }
}

/*
 * Holds string keys and action names for the audio player; NOTIFICATION_ACTION is the only one
 * computed at runtime.
 */
package com.calvato.ui.audioplayer.constant;

import com.calvato.configs.App;

public interface PlayerConstants {

    String LIST_TYPE_KEY = "music_list_type";

    String TING_UID_KEY = "ting_uid";

    String MUSIC_KEY = "music";

    String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    String STOP_ACTION = "com.example.music.ACTION_STOP";

    String PLAY_POSITION_KEY = "play_position";

    String PLAY_MUSIC_LIST_KEY = "play_music_list";

    String PLAY_MODE_KEY = "play_mode";

    String SPLASH_URL_KEY = "splash_url";

    String NIGHT_MODE_KEY = "night_mode";

    /**
     * Built from the app's package code path when the interface is first initialized, so
     * App.getInstance() must already be set by then.
     */
    String NOTIFICATION_ACTION = App.getInstance().getPackageCodePath() + ".notification";

}

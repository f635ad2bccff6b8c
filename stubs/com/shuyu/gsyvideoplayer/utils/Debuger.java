// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.Debuger): the player's log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/**
 * Logs every call, whereas the library logs only after Debuger.enable().
 */
public class Debuger {

    private static final String LOG_TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        Log.i(LOG_TAG, log);
    }

    public static void printfError(String log) {
        Log.e(LOG_TAG, log);
    }
}

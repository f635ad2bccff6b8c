// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager): which player is playing, and the full-screen player of a screen.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {

    /**
     * The tag of a full-screen player inside its activity's content view.
     */
    public static final String FULLSCREEN_TAG = "gsy_full_window";

    private static WeakReference<StandardGSYVideoPlayer> current;

    /**
     * Only one player plays at a time: the one playing before is reset.
     */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer last = current == null ? null : current.get();
        if (last != null && last != player) {
            last.onVideoReset();
        }
        current = new WeakReference<>(player);
    }

    public static void clearCurrent(StandardGSYVideoPlayer player) {
        if (current != null && current.get() == player) {
            current = null;
        }
    }

    /**
     * Leaves the screen's full-screen player, if it has one; true when it did.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View full = content.findViewWithTag(FULLSCREEN_TAG);
        if (full instanceof StandardGSYVideoPlayer) {
            ((StandardGSYVideoPlayer) full).backFromFull();
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer last = current == null ? null : current.get();
        current = null;
        if (last != null) {
            last.onVideoReset();
        }
    }

    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.OrientationUtils): turns the screen with the device, or on a click, while enabled.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private final OrientationEventListener orientationEventListener;
    private boolean isLand;

    /**
     * The player argument is ignored, so a locked full-screen player stops no turn here, unlike
     * the library.
     */
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        this.activity = activity;
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if ((rotation >= 0 && rotation <= 30) || rotation >= 330) {
                    if (isLand) {
                        setOrientation(false);
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    if (!isLand) {
                        setOrientation(true);
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    private void setOrientation(boolean land) {
        activity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isLand = land;
    }

    /**
     * Landscape from portrait and back.
     */
    public void resolveByClick() {
        setOrientation(!isLand);
    }

    /**
     * Back to portrait; returns the delay to wait for the turn, 0 when already portrait.
     */
    public int backToProtVideo() {
        if (!isLand) {
            return 0;
        }
        setOrientation(false);
        return 500;
    }

    public void setEnable(boolean enable) {
        if (enable) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }
}

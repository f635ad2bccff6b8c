package com.calvato.video;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Turns a page with a StandardLayoutVideo between portrait and landscape.
 */
public class CustomOrientationUtils extends OrientationUtils {

    public CustomOrientationUtils(Activity activity, StandardLayoutVideo videoPlayer) {
        super(activity, videoPlayer);
    }
}

package com.calvato.video;

import android.content.Context;
import android.util.AttributeSet;

import com.calvato.video.custom.MyGSYVideoPlayer;

/**
 * The player of a page that shows only the video.
 */
public class LandscapeVideo extends MyGSYVideoPlayer {

    public LandscapeVideo(Context context) {
        super(context);
    }

    public LandscapeVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

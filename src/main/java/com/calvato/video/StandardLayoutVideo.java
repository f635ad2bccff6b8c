package com.calvato.video;

import android.content.Context;
import android.util.AttributeSet;

import com.calvato.video.custom.MyGSYVideoPlayer;

/**
 * The player as it sits in a portrait page, above the page's content.
 */
public class StandardLayoutVideo extends MyGSYVideoPlayer {

    public StandardLayoutVideo(Context context) {
        super(context);
    }

    public StandardLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

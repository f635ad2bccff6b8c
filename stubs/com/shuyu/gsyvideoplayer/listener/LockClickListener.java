// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.LockClickListener): the full-screen lock button.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {

    void onClick(View view, boolean lock);
}

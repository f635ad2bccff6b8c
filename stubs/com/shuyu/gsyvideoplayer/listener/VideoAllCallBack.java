// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.VideoAllCallBack): the player's events; objects[0] is the title, objects[1] the player.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Only part of the library's events is declared here; the library also reports others, such as
 * onPlayError.
 */
public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onClickStartThumb(String url, Object... objects);
}

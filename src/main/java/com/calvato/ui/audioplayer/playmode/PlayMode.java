/*
 * Defines play modes for the audio list, each stored as an int. fromValue maps an int back to a
 * mode and treats any unknown number as LOOP, so 7 gives LOOP.
 */
package com.calvato.ui.audioplayer.playmode;

public enum PlayMode {
    /**
     * 循环
     */
    LOOP(0),
    /**
     * 随机
     */
    SHUFFLE(1),
    /**
     * 单曲
     */
    SINGLE(2);

    private int value;

    PlayMode(int value) {
        this.value = value;
    }

    public static PlayMode fromValue(int value) {
        switch (value) {
            case 1:
                return SHUFFLE;
            case 2:
                return SINGLE;
            case 0:
            default:
                return LOOP;
        }
    }

    public int getValue() {
        return value;
    }
}

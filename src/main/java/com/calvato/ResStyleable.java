package com.calvato;

/**
 * Attribute arrays for the custom views' obtainStyledAttributes calls. Each array lists the
 * R.attr ids in the index order the view reads them; res/values/attrs.xml declares them in that
 * same order, so the ids ascend as the framework requires.
 */
public final class ResStyleable {

    private ResStyleable() {
    }

    public static final class AttrStyleables {

        /** VoiceLineView: 0 step, 1 refreshInterval, 2 maxVolume, 3 lineColor, 4 middleLineHeight,
         * 5 rectHeight, 6 rectGap, 7 rectWidth, 8 waveCount, 9 voiceMode, 10 waveColor. */
        public static final int[] voiceView = {
                R.attr.step, R.attr.refreshInterval, R.attr.maxVolume, R.attr.lineColor,
                R.attr.middleLineHeight, R.attr.rectHeight, R.attr.rectGap, R.attr.rectWidth,
                R.attr.waveCount, R.attr.voiceMode, R.attr.waveColor
        };

        /** WordInputView: 0 underlineColor, 1 inactiveColor, 2 charGap, 3 activeColor,
         * 4 passwordLength, 5 displayMode, 6 borderRadius. */
        public static final int[] WordInputView = {
                R.attr.underlineColor, R.attr.inactiveColor, R.attr.charGap, R.attr.activeColor,
                R.attr.passwordLength, R.attr.displayMode, R.attr.borderRadius
        };

        /** BitmapScrollPicker: 0 fixedHeight, 1 drawMode, 2 fixedWidth, 3 maxScale, 4 minScale. */
        public static final int[] BitmapScrollPicker = {
                R.attr.fixedHeight, R.attr.drawMode, R.attr.fixedWidth, R.attr.maxScale,
                R.attr.minScale
        };
    }

    public static final class styleable {

        /** CoolImageView: 0 direction ("vertical" or "horizontal"). */
        public static final int[] CoolImageView = {
                R.attr.direction
        };
    }
}

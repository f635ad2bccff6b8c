/*
 * Integer codes used by the card page transformer: the NO_ sentinels, the slide and diagonal
 * transition types matched in applyScaleAndOffset, and the fade flags kept in the builder's alpha
 * set.
 */
package com.calvato.ui.course.code.transformer;

public class CardConstants {

    public static final int NO_POSITION = -1;

    public static final int NO_TRANSITION = -2;

    public static final int TYPE_SLIDE_DOWN = 1;
    public static final int TYPE_SLIDE_UP = 2;
    public static final int TYPE_SLIDE_RIGHT = 3;
    public static final int TYPE_SLIDE_LEFT = 4;
    public static final int TYPE_DIAGONAL_DOWN_RIGHT = 11;
    public static final int TYPE_DIAGONAL_DOWN_LEFT = 12;
    public static final int TYPE_DIAGONAL_UP_RIGHT = 21;
    public static final int TYPE_DIAGONAL_UP_LEFT = 22;
    public static final int PAGE_FLAG_FADE = 97;
    public static final int PAGE_FLAG_FADE_IN = 98;
    public static final int PAGE_FLAG_FADE_OUT = 99;

    /**
     * These empty annotations only mark int parameters that take these codes; nothing here checks
     * the values.
     */
    public @interface PositionFlag {

    }

    public @interface TransitionType {

    }

    public @interface AlphaPage {

    }

}

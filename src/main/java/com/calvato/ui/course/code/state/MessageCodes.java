/*
 * Integer event codes; ACTION_REFRESH makes LetterCodeFragment reload its list.
 */
package com.calvato.ui.course.code.state;

public class MessageCodes {
    public static final int ACTION_FIRST = 0x10001;
    public static final int ACTION_SECOND = 0x10002;
    public static final int ACTION_REFRESH = 0x11001;
}

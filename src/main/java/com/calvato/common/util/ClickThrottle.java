/*
 * Rate-limits taps app-wide through one static timestamp: a call within 800 ms of the last
 * accepted tap returns true and leaves the timestamp unchanged.
 */
package com.calvato.common.util;

public class ClickThrottle {
	private static long lastClickTime;

	public static synchronized boolean isTooFrequent() {
		long time = System.currentTimeMillis();
		// A clock set backwards would make the gap negative and block every tap, so the stored
		// time is reset.
		if (time < lastClickTime) {
			lastClickTime = 0;
		}
		if (time - lastClickTime < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}

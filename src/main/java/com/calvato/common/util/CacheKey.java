/*
 * Constants naming cached app values; with no fields or methods, each key carries only its name
 * and ordinal.
 */
package com.calvato.common.util;

public enum CacheKey {
	IS_STATUS_TRANSLUCENT,
	IS_LOGIN,
	USER_KEY,
	USER_ID,
	GRADE,
	CURRENT_GRADE,
	USER_NAME,
	COURSE_ID,
	COURSE_NAME,
	COURSE_LIKE_SHOW,
	COURSE_Like_status,
	COUPON,
	PAY_ORDER,
	COURSE_MIND,
	COURSE_DETAIL,
	USER_INFO,
	IS_FINISH,
	COURSE_TYPE,
	TEST_TYPE,
	WORD_DETAIL,
	BOOK_ID,
	UNIT_ID,
	LAST_UPDATE_TIME,

	VERIFY_NAME,
	PAY_TYPE,
}

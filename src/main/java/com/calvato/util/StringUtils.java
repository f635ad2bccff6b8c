/*
 * Masks a phone number for display, keeping its first three and last four characters.
 */
package com.calvato.util;

/**
 * 字符串处理
 */
public class StringUtils {

    /**
     * 手机号中间四位打码，如 13812345678 → 138****5678；不足 7 位的原样返回
     */
    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // A 7-character input hides nothing, since "1234567" gives "123****4567".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}

/*
 * Maps a grade code string to its position in the grade array.
 */
package com.calvato.util;

/**
 * 年级编码与 R.array.grade 下标的对应："1" → 0，"2" → 1，"0"+i → i+2
 */
public class GradeUtil {

    /**
     * 年级编码在 R.array.grade 中的下标，无法识别时为 -1
     */
    public static int getGradeIndex(String grade) {
        if ("1".equals(grade)) {
            return 0;
        }
        if ("2".equals(grade)) {
            return 1;
        }
        // Two-character codes "00" to "09" map to 2 to 11, so "05" gives 5 + 2 = 7, and null skips
        // every branch and gives -1.
        if (grade != null && grade.length() == 2 && grade.charAt(0) == '0' && Character.isDigit(grade.charAt(1))) {
            return grade.charAt(1) - '0' + 2;
        }
        return -1;
    }
}

/*
 * Holds code-test state in static fields shared by every caller: the codes entered, the codes
 * expected, practice results and timing.
 */
package com.calvato.ui.course.code.state;

import com.calvato.ui.course.bean.CodePracticeListResponse;
import com.calvato.ui.course.bean.CodeTestListResponse;

import java.util.ArrayList;
import java.util.List;

public class CodeStore {
    public static List<CodeTestListResponse> inputCodes = new ArrayList<>();
    public static List<CodeTestListResponse> expectedCodes = new ArrayList<>();

    public static List<CodeTestListResponse> getInputCodes() {
        return inputCodes;
    }

    public static void setInputCodes(List<CodeTestListResponse> inputCodes) {
        CodeStore.inputCodes = inputCodes;
    }

    public static List<CodeTestListResponse> getExpectedCodes() {
        return expectedCodes;
    }

    public static void setExpectedCodes(List<CodeTestListResponse> expectedCodes) {
        CodeStore.expectedCodes = expectedCodes;
    }

    /**
     * Returns true only when both lists are non-empty, equally long and match position by position
     * ignoring case; for type 1 each input is cut to its first character first. Example with type
     * 1: input "ab" against expected "A" becomes "a", which uppercases to "A" and matches.
     */
    public static boolean matches(int type) {
        if (expectedCodes.size() == 0 || expectedCodes.size() != inputCodes.size()) return false;
        for (int i = 0; i < inputCodes.size(); i++) {
            String input = inputCodes.get(i).getCode();
            if (type == 1 && inputCodes.get(i).getCode().length() > 1) {
                input = input.substring(0, 1);
            }
            if (!input.toUpperCase().equals(expectedCodes.get(i).getCode().toUpperCase())) {
                return false;
            }
        }
        return true;
    }

    public static int practiceCorrectCount;
    public static int testSeconds;
    public static List<CodePracticeListResponse> practiceList = new ArrayList<>();
}

/*
 * Holds one code string, which is set once in the constructor and never changed.
 */
package com.calvato.ui.course.bean;

/**
 * 编码测试题目，也用于保存用户填写的答案
 */
public class CodeTestListResponse {

    private String code;

    public CodeTestListResponse(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

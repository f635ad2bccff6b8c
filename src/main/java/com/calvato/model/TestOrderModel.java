/*
 * Serializable ordering question. content packs every item into a single string that callers must
 * split, and title and answer are kept beside it.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 排序题；content 为逗号分隔的选项
 */
public class TestOrderModel implements Serializable {

    private String title;
    private String content;
    private String answer;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }
}

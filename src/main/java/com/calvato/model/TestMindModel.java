/*
 * Serializable mind-map question with title, mind and answer strings; it must be Serializable
 * because TestResponseModel holds one.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 思维导图题
 */
public class TestMindModel implements Serializable {

    private String title;
    private String mind;
    private String answer;

    public String getTitle() {
        return title;
    }

    public String getMind() {
        return mind;
    }

    public String getAnswer() {
        return answer;
    }
}

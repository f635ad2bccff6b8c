/*
 * Serializable result for one keyword answer: the keyword name and a status int.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 成人考证关键词作答结果；status 0 为答错
 */
public class AnswerStatusModel implements Serializable {

    private int status;
    private String name;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}

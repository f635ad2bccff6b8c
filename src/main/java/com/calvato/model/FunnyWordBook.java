/*
 * Serializable word textbook with id, name, word count and a study status int; all four fields are
 * read-only after parsing.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 趣味单词教材；studyStatus 2 已学，1 在学
 */
public class FunnyWordBook implements Serializable {

    private String id;
    private String name;
    private int studyStatus;
    private int wordCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public int getWordCount() {
        return wordCount;
    }
}

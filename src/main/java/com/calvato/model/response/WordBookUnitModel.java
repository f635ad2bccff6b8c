/*
 * Serializable holder for one word-book unit: id, name, study and word counts, study and lock
 * status codes, and a product name with its own word count. Every member is a plain getter or
 * setter with no checks and no derived values.
 */
package com.calvato.model.response;

import java.io.Serializable;

public class WordBookUnitModel implements Serializable {

    private String id;
    private String name;
    /**
     * Counts default to 0 and strings to null when never set; no method relates studyCount to
     * wordCount or keeps one below the other.
     */
    private int studyCount;
    private int wordCount;
    /**
     * studyStatus and lockStatus hold raw int codes; nothing here limits their range, so callers
     * decide what each value means.
     */
    private int studyStatus;
    private String productName;
    private int productWordCount;
    private int lockStatus;

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductWordCount() {
        return productWordCount;
    }

    public void setProductWordCount(int productWordCount) {
        this.productWordCount = productWordCount;
    }
}

/*
 * Serializable holder for one int studyCount, which reads 0 until setStudyCount stores a value.
 */
package com.calvato.model.response;

import java.io.Serializable;

public class WordReviewCountModel implements Serializable {
    private int studyCount;

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }
}

/*
 * Holds one practice item's data as plain mutable state: a class id, an image reference, a title
 * status, a keyword count and a name, each read and written through a matching getter and setter
 * with no checks.
 */
package com.calvato.model;

public class AdultCoursePracDataModel {
    private String classId;
    private String trainingImage;
    /**
     * Unset int fields read as 0, so a 0 here cannot be told apart from a value never set.
     */
    private int titleStatus;
    private int keywordSize;
    private String  name;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTrainingImage() {
        return trainingImage;
    }

    public void setTrainingImage(String trainingImage) {
        this.trainingImage = trainingImage;
    }

    public int getTitleStatus() {
        return titleStatus;
    }

    public void setTitleStatus(int titleStatus) {
        this.titleStatus = titleStatus;
    }

    public int getKeywordSize() {
        return keywordSize;
    }

    public void setKeywordSize(int keywordSize) {
        this.keywordSize = keywordSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

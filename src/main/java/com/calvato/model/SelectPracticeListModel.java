/*
 * Selectable practice subject whose spaceCount, minCount and maxCount are strings, not ints. Any
 * numeric comparison of them needs parsing first, and that parsing fails on text that is not a
 * number.
 */
package com.calvato.model;

/**
 * 可选练习题目
 */
public class SelectPracticeListModel {

    private String id;
    private String name;
    private String spaceCount;
    private String minCount;
    private String maxCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSpaceCount() {
        return spaceCount;
    }

    public String getMinCount() {
        return minCount;
    }

    public String getMaxCount() {
        return maxCount;
    }
}

/*
 * Mutable event payload that pairs an id with a new credit string; both fields have setters, so a
 * sender can fill it field by field.
 */
package com.calvato.model;

/**
 * 单词记法修改事件
 */
public class WordCreditBusModel {

    private String id;
    private String credit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}

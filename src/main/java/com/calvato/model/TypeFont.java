/*
 * Serializable single character of a poem, with its pinyin, a status int and a type int. All four
 * fields have setters, so a character's status can be updated in place, for example marked as
 * misread, without replacing the object.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 古诗中的一个字；status 2 为读错，type 11 为标题
 */
public class TypeFont implements Serializable {

    private String name;
    private String pinyin;
    private int status;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

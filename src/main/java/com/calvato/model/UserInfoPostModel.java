/*
 * Mutable event payload: type tells whether data holds the new nickname or the new avatar, using
 * the codes in the class comment, and both fields have setters.
 */
package com.calvato.model;

/**
 * 用户信息修改事件；type 1 昵称，2 头像
 */
public class UserInfoPostModel {

    private int type;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

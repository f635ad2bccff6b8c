/*
 * Share channel built in code from an int resid and a display name; both are fixed after
 * construction.
 */
package com.calvato.model;

/**
 * 分享渠道
 */
public class ShareModel {

    private int resid;
    private String name;

    public ShareModel(int resid, String name) {
        this.resid = resid;
        this.name = name;
    }

    public int getResid() {
        return resid;
    }

    public String getName() {
        return name;
    }
}

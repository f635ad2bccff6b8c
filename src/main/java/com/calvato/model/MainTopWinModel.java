/*
 * Serializable home top entry built through its only constructor. All four fields are fixed
 * afterwards because there are no setters. resid is an int that the caller supplies, and type
 * picks one of the categories listed above.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 首页顶部入口；type 0 轻课，1 小初高，2 职业考证，3 直播
 */
public class MainTopWinModel implements Serializable {

    private String name;
    private String content;
    private int resid;
    private int type;

    public MainTopWinModel(String name, String content, int resid, int type) {
        this.name = name;
        this.content = content;
        this.resid = resid;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getResid() {
        return resid;
    }

    public int getType() {
        return type;
    }
}

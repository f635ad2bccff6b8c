/*
 * Serializable course already opened under VIP, with id, name, a type int and a cover; all fields
 * are read-only after parsing.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * VIP 已开通的课程
 */
public class VipSubjectModel implements Serializable {

    private String id;
    private String name;
    private int type;
    private String cover;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }
}

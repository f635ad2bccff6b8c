/*
 * Serializable detail of one code, holding its id, code, name, description and image URL. The id
 * is the only field with a setter, so it alone can be changed after the object is filled.
 */
package com.calvato.ui.course.bean;

import java.io.Serializable;

/**
 * 编码详情
 */
public class CodeDetailResponse implements Serializable {

    private String id;
    private String code;
    private String name;
    private String desc;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

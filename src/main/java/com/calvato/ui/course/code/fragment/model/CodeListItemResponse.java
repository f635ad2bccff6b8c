/*
 * Serializable list entry for one code, holding id, code, name and image URL, all read through
 * getters.
 */
package com.calvato.ui.course.code.fragment.model;

import java.io.Serializable;

/**
 * 编码列表项
 */
public class CodeListItemResponse implements Serializable {

    private String id;
    private String code;
    private String name;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

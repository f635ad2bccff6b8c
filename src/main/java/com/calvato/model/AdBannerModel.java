/*
 * Home carousel banner: image URL, dataType and dataId, read-only through getters.
 */
package com.calvato.model;

/**
 * 首页轮播图
 */
public class AdBannerModel {

    private String imageUrl;
    private int dataType;
    private String dataId;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDataId() {
        return dataId;
    }
}

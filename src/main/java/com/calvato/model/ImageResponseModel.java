/*
 * Response holder carrying only the URL of an uploaded image.
 */
package com.calvato.model;

/**
 * 图片上传返回
 */
public class ImageResponseModel {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}

/*
 * Palace style option with an id, a color string and an image URL, all read-only.
 */
package com.calvato.model;

/**
 * 宫殿样式
 */
public class PalaceStyleModel {

    private String id;
    private String color;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

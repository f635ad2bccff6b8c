/*
 * Palace space point. Parsed entries carry id, name and two image URLs. The int constructor makes
 * a marker entry that has only type set and leaves the strings null. id and name have setters;
 * type and the image URLs do not.
 */
package com.calvato.model;

/**
 * 宫殿空间点；type 1 头部，2 尾部（本地）
 */
public class SpaceModel {

    private String id;
    private String name;
    private String imageUrl;
    private String smallImageUrl;
    private int type;

    public SpaceModel() {
    }

    public SpaceModel(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public int getType() {
        return type;
    }
}

/*
 * Poetry video entry: display name, video URL and cover image URL, all exposed through getters
 * only.
 */
package com.calvato.model;

/**
 * 古诗视频
 */
public class AncientVideoModel {

    private String poetryNameStr;
    private String videoUrl;
    private String imageUrl;

    public String getPoetryNameStr() {
        return poetryNameStr;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

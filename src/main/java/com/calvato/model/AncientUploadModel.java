/*
 * Response holder carrying only the id returned after uploading a poem recording.
 */
package com.calvato.model;

/**
 * 古诗录音上传返回，id 为录音结果id
 */
public class AncientUploadModel {

    private String id;

    public String getId() {
        return id;
    }
}

/*
 * Version check result: status decides whether to prompt and whether the update is forced, content
 * holds the notes and version is text.
 */
package com.calvato.model;

/**
 * 版本信息；status 大于 0 提示更新，3 为强制更新
 */
public class VersionInfoModel {

    private int status;
    private String content;
    private String version;

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getVersion() {
        return version;
    }
}

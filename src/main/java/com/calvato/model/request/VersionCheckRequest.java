/*
 * Request body for the version check; it sends the version both as a string and as an int.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 版本检查
 */
public class VersionCheckRequest extends RequestBase {

    private String version;
    /**
     * Defaults to 0 if it is never set.
     */
    private int versionInt;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionInt(int versionInt) {
        this.versionInt = versionInt;
    }

    @Override
    public String getUrl() {
        return "/api/other/version/check";
    }
}

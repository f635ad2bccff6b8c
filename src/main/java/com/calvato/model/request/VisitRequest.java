/*
 * Guest login request whose appType is fixed at 1 by the constructor and cannot change, since it
 * is final. appId has only a setter and no getter.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 游客登录
 */

public class VisitRequest extends RequestBase {

    public final int appType;
    private String appId;

    public VisitRequest() {
        appType = 1;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String getUrl() {
        return "/api/login/guest";
    }
}

package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 游客登录
 */

public class VisitRequest extends RequestBase {

    public final int appType;

    public VisitRequest() {
        // appType is final, so every instance carries 1.
        appType = 1;
    }

    @Override
    public String getUrl() {
        return "/api/login/guest";
    }
}

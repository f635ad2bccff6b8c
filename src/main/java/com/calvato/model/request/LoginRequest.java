/*
 * Request body for phone login: the phone and the verification code, plus an app id, a third-party
 * id and the phone type; each is a string that stays null until set.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 手机号登录
 */
public class LoginRequest extends RequestBase {

    private String appId;
    private String phone;
    private String code;
    /**
     * Sent beside the phone and code in the same login call; the server decides how it is used.
     */
    private String thirdId;
    private String phoneType;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    @Override
    public String getUrl() {
        return "/api/login/phone";
    }
}

/*
 * Request body that sends a phone number to ask for a login verification code.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 获取验证码
 */
public class GetCodeRequest extends RequestBase {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getUrl() {
        return "/api/login/code";
    }
}

/*
 * Request body for third-party login, carrying the account's name, avatar, third-party id and
 * type.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 第三方登录；thirdType 1 微信，2 QQ
 */
public class LoginThirdRequest extends RequestBase {

    private String name;
    private String userImage;
    private String thirdId;
    /**
     * Defaults to 0, which is neither of the listed types, until setThirdType is called.
     */
    private int thirdType;

    public void setName(String name) {
        this.name = name;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }

    @Override
    public String getUrl() {
        return "/api/login/third";
    }
}

/*
 * Fetches user profile info. The no-argument constructor leaves userId untouched, while the other
 * constructor assigns the id it is given.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 个人信息请求
 */

public class UserInfoRequest extends RequestBase {

    public UserInfoRequest() {

    }

    public UserInfoRequest(String userId) {
       this.userId = userId;
    }

    @Override
    public String getUrl() {
        return "/api/mine/user/info";
    }

}

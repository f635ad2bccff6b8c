/*
 * Carries a new palace's name and style id, plus the current user's id captured once in the
 * constructor; getUrl returns a full absolute address rather than a relative path.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 添加宫殿请求类
 */

public class AddPalaceRequest extends RequestBase {

    private String name;
    private String styleId;

    public AddPalaceRequest(String name,String styleId) {
        this.name = name;
        this.styleId = styleId;
        // userId is read once here, so a later change of the logged-in user leaves this instance
        // holding the old id.
        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "https://api.example/mobileApi/api/palazzo/info/add";
    }
}

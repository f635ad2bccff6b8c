/*
 * Lists palaces for the user id passed in, rather than reading it from UserManager as most sibling
 * requests do.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 宫殿列表请求
 */

public class PalaceListRequest extends RequestBase {

    public PalaceListRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return "https://api.example/mobileApi/api/palazzo/info/list";
    }
}

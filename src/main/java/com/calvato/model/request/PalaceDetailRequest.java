/*
 * Fetches one palace's info by id from an absolute address; the current user's id is read in the
 * constructor before id is stored.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 宫殿详情请求
 */

public class PalaceDetailRequest extends RequestBase {
    private String id;

    public PalaceDetailRequest(String id) {
        this.userId = UserManager.getUserId();
        this.id = id;
    }

    @Override
    public String getUrl() {
        return "https://api.example/mobileApi/api/palazzo/info/show";
    }
}

/*
 * Asks for the training view of one palace by id, along with the current user's id captured in the
 * constructor.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 宫殿场景详情请求
 */

public class LookPalaceDetailRequest extends RequestBase {
    String id;
    public LookPalaceDetailRequest(String id) {
        this.id = id;
        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "/api/palazzo/training/palazzo/show";
    }
}

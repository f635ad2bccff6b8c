/*
 * Requests the training level list, carrying nothing but the current user's id read when the
 * object is built.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 宫殿等级
 */

public class MpLevelRequest extends RequestBase {

    public MpLevelRequest() {
        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "/api/palazzo/training/level/list";
    }
}

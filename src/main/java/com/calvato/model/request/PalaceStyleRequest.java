/*
 * Retrieves the available palace styles; its only payload is the current user's id, set in the
 * constructor.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 宫殿风格
 */

public class PalaceStyleRequest extends RequestBase {

    public PalaceStyleRequest() {

        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "/api/palazzo/info/style/list";
    }
}

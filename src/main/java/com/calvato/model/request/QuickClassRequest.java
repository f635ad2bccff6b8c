/*
 * Requests the magic label list for the index, with the current user's id, read at construction,
 * as its only payload.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 快速开启 的 标签
 */

public class QuickClassRequest extends RequestBase {

    public QuickClassRequest() {

        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "/api/index/label/magic";
    }
}

/*
 * Deletes the entry named by a single id and carries the current user's id; its path points at the
 * info delete endpoint as an absolute address.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 删除宫殿请求类
 */

public class DeletePalaceSpaceRequest extends RequestBase {
    String id;

    public DeletePalaceSpaceRequest(String id) {
        this.id = id;
        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "https://api.example/mobileApi/api/palazzo/info/delete";
    }
}

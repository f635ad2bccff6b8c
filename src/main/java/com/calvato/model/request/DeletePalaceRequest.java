/*
 * Names a scene to delete by id and spaceId, with a helper name, and stamps the current user's id
 * at construction; getUrl returns an absolute address.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 删除宫殿场景请求类
 */

public class DeletePalaceRequest extends RequestBase {
    String spaceId;
    String name; //name 辅助信息
    String id;

    /**
     * The arguments come in the order id, spaceId, name; both ids are Strings, so passing them
     * swapped still compiles.
     */
    public DeletePalaceRequest(String id, String spaceId, String name) {
        this.userId = UserManager.getUserId();
        this.spaceId = spaceId;
        this.name = name;
        this.id = id;
    }
    @Override
    public String getUrl() {
        return "https://api.example/mobileApi/api/palazzo/info/space/delete";
    }
}

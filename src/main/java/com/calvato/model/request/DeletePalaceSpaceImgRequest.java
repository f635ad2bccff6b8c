/*
 * Asks for one scene image to be deleted, identified only by id, together with the current user's
 * id captured in the constructor.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 删除宫殿 单个场景图片请求类
 */

public class DeletePalaceSpaceImgRequest extends RequestBase {
    String id;
    public DeletePalaceSpaceImgRequest(String id) {
        this.id = id;
        this.userId = UserManager.getUserId();
    }
    @Override
    public String getUrl() {
        return "/api/palazzo/info/space/image/delete";
    }
}

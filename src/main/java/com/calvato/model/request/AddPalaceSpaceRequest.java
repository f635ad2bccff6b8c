/*
 * Bundles a scene's id, its palace id, the scene number and a helper name with the current user's
 * id. The class has no setters, so every value is fixed when the object is constructed.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 添加宫殿场景请求类
 */

public class AddPalaceSpaceRequest extends RequestBase {
    String id;
    String palazzoId;
    String questionId; //questionId 场景编号
    String name; //辅助信息

    public AddPalaceSpaceRequest(String id, String palazzoId, String questionId, String name) {
        this.id = id;
        this.palazzoId = palazzoId;
        this.questionId = questionId;
        this.name = name;
        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "";
    }
}

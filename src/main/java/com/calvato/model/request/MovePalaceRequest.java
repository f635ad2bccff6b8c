/*
 * Reorders palaces by carrying moveId and beforeId exactly as given, plus the current user's id;
 * getUrl returns an absolute address.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 移动宫殿 请求类
 */

public class MovePalaceRequest extends RequestBase {
    String moveId;
    String beforeId;

    /**
     * Both ids are Strings, so passing them in swapped order compiles without error.
     */
    public MovePalaceRequest(String moveId, String beforeId) {
        this.moveId = moveId;
        this.beforeId = beforeId;
        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "https://api.example/mobileApi/api/palazzo/info/move";
    }
}

/*
 * Sends a new name for the entry with the given id, plus the current user's id; the constructor
 * takes name before id, and both are Strings.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 编辑宫殿请求
 */

public class EditPalaceRequest extends RequestBase {
    String name;
    String id;
    public EditPalaceRequest(String name, String id) {
        this.name = name;
        this.id = id;
        userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "/api/palazzo/info/edit";
    }
}

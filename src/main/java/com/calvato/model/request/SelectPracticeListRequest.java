/*
 * Queries the training questions for one level and palace, sending both ids with the current
 * user's id. The constructor takes levelId before palazzoId, and both are Strings, so swapping
 * them still compiles.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 查询 添加的 宫殿列表 请求类
 */

public class SelectPracticeListRequest extends RequestBase {

    String levelId;
    String palazzoId;

    public SelectPracticeListRequest(String levelId, String palazzoId) {

        this.levelId = levelId;
        this.palazzoId = palazzoId;
        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "/api/palazzo/training/question/list";
    }
}

/*
 * Fetches the palace question list from an absolute address, carrying only the current user's id
 * captured at construction.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 宫殿区域请求
 */

public class PalaceQuestionRequest extends RequestBase {

    public PalaceQuestionRequest() {

        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "https://api.example/mobileApi/api/palazzo/question/list";
    }


}

/*
 * A parameterless request for the adult label list on the index, carrying only the current user's
 * id read in the constructor.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 首页
 */

public class AdultCertListRequest extends RequestBase {

    public AdultCertListRequest() {

        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "/api/index/label/adult";
    }

}

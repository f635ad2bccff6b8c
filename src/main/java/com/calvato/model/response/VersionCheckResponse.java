/*
 * Extends ResponseBase with one VersionInfoModel payload, which getData returns as null until
 * setData has run.
 */
package com.calvato.model.response;

import com.calvato.model.VersionInfoModel;
import com.calvato.model.base.ResponseBase;

public class VersionCheckResponse extends ResponseBase {

    private VersionInfoModel data;

    public VersionInfoModel getData() {
        return data;
    }

    public void setData(VersionInfoModel data) {
        this.data = data;
    }
}

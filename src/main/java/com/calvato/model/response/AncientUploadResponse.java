/*
 * Extends ResponseBase with one AncientUploadModel payload, which stays null until setData stores
 * it.
 */
package com.calvato.model.response;

import com.calvato.model.AncientUploadModel;
import com.calvato.model.base.ResponseBase;

public class AncientUploadResponse extends ResponseBase {
    private AncientUploadModel data;

    public AncientUploadModel getData() {
        return data;
    }

    public void setData(AncientUploadModel data) {
        this.data = data;
    }
}

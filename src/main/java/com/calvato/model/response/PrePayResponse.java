/*
 * Extends ResponseBase with one PrePayModel payload, null until setData stores a reference.
 */
package com.calvato.model.response;

import com.calvato.model.PrePayModel;
import com.calvato.model.base.ResponseBase;

public class PrePayResponse extends ResponseBase {

    PrePayModel data;

    public PrePayModel getData() {
        return data;
    }

    public void setData(PrePayModel data) {
        this.data = data;
    }
}

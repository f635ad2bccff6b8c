/*
 * Extends ResponseBase with one CourseOrderModel payload in a package-private field, null until
 * setData is called.
 */
package com.calvato.model.response;

import com.calvato.model.CourseOrderModel;
import com.calvato.model.base.ResponseBase;

public class UnSubmitOrderResponse extends ResponseBase {

    CourseOrderModel data;

    public CourseOrderModel getData() {
        return data;
    }

    public void setData(CourseOrderModel data) {
        this.data = data;
    }
}

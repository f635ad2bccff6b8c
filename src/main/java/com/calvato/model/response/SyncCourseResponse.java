/*
 * Extends ResponseBase with a list of SyncCourseModel entries; the package-private list is null
 * until set and is not copied.
 */
package com.calvato.model.response;

import com.calvato.model.SyncCourseModel;
import com.calvato.model.base.ResponseBase;

import java.util.List;

public class SyncCourseResponse extends ResponseBase {

    List<SyncCourseModel> data;

    public List<SyncCourseModel> getData() {
        return data;
    }

    public void setData(List<SyncCourseModel> data) {
        this.data = data;
    }
}

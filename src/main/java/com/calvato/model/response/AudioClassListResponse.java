/*
 * Extends ResponseBase with a list of AudioClassModel entries; the list is null until set and is
 * stored by reference, not copied.
 */
package com.calvato.model.response;

import com.calvato.model.AudioClassModel;
import com.calvato.model.base.ResponseBase;

import java.util.List;

public class AudioClassListResponse extends ResponseBase {

    private List<AudioClassModel> data;

    public List<AudioClassModel> getData() {
        return data;
    }

    public void setData(List<AudioClassModel> data) {
        this.data = data;
    }
}

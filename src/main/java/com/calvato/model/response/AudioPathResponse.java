/*
 * Extends ResponseBase with a single Music payload, null until setData is called.
 */
package com.calvato.model.response;

import com.calvato.model.base.ResponseBase;
import com.calvato.ui.audioplayer.model.Music;

public class AudioPathResponse extends ResponseBase {

    private Music data;

    public Music getData() {
        return data;
    }

    public void setData(Music data) {
        this.data = data;
    }
}

/*
 * Receives a loaded course detail, or null when loading failed.
 */
package com.calvato.ui.audioplayer.detail;

import com.calvato.model.response.AudioDetailResponse;

public interface AudioDetailView {
    void showDetail(AudioDetailResponse response);
}

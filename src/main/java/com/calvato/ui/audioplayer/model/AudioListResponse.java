package com.calvato.ui.audioplayer.model;

import com.calvato.model.base.ResponseBase;

/**
 * 音频列表数据
 */
public class AudioListResponse extends ResponseBase {
}

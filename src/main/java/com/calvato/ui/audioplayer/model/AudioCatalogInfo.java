/*
 * Mutable holder pairing the lessons of a series with its pay status, set and read through plain
 * accessors.
 */
package com.calvato.ui.audioplayer.model;

import com.calvato.model.AudioClassModel;

import java.util.List;

/**
 * 系列课目录事件：课时列表与购买状态
 */
public class AudioCatalogInfo {

    private List<AudioClassModel> classMessage;
    /**
     * Stays 0 until setPayStatus is called.
     */
    private int payStatus;

    public List<AudioClassModel> getClassMessage() {
        return classMessage;
    }

    public void setClassMessage(List<AudioClassModel> classMessage) {
        this.classMessage = classMessage;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}

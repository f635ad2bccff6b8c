/*
 * Update description set through the constructor and fixed afterwards, since there is no setter.
 */
package com.calvato.model;

/**
 * 更新内容
 */
public class UpdateModel {

    private String updateInfo;

    public UpdateModel(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }
}

/*
 * Carries one boolean flag, read through isUpdate() and false by default.
 */
package com.calvato.model;

public class TextBookUpdateModel {
    boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}

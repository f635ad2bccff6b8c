/*
 * Carries one boolean flag, which reads false until setUpdate(true) runs.
 */
package com.calvato.model;

public class BookProgressUpdateModel {
    boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}

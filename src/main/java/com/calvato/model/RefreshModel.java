/*
 * Carries one boolean flag, needRefresh, which reads false until setNeedRefresh(true) runs.
 */
package com.calvato.model;

public class RefreshModel {
    boolean needRefresh;

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}

/*
 * Carries one boolean flag; isNeedClear() returns false until setNeedClear(true) runs.
 */
package com.calvato.model;

public class NeesClearModel {
    private boolean isNeedClear;

    public boolean isNeedClear() {
        return isNeedClear;
    }

    public void setNeedClear(boolean needClear) {
        isNeedClear = needClear;
    }
}

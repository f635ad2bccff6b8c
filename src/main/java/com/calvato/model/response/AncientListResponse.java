/*
 * Holder for a status code, a count and a list of items, each exposed through an unchecked getter
 * and setter pair.
 */
package com.calvato.model.response;

import com.calvato.model.AncientListItemModel;

import java.util.List;

public class AncientListResponse {
    private int poetryStatus;
    private int freeCount;
    /**
     * Null until setPoetryList is called; the setter keeps the caller's list itself, not a copy.
     */
    private List<AncientListItemModel> poetryList;

    public int getPoetryStatus() {
        return poetryStatus;
    }

    public void setPoetryStatus(int poetryStatus) {
        this.poetryStatus = poetryStatus;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public List<AncientListItemModel> getPoetryList() {
        return poetryList;
    }

    public void setPoetryList(List<AncientListItemModel> poetryList) {
        this.poetryList = poetryList;
    }
}

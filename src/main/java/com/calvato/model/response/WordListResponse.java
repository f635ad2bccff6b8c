/*
 * Serializable pair of WordStatusModel lists named waitList and finishList, with plain accessors
 * and no rule linking the two.
 */
package com.calvato.model.response;

import com.calvato.model.WordStatusModel;

import java.io.Serializable;
import java.util.ArrayList;

public class WordListResponse implements Serializable {
    /**
     * Both lists start as null and are declared as ArrayList, so the setters accept only that
     * class, not any List.
     */
    private ArrayList<WordStatusModel> waitList;
    private ArrayList<WordStatusModel> finishList;

    public ArrayList<WordStatusModel> getFinishList() {
        return finishList;
    }

    public void setFinishList(ArrayList<WordStatusModel> finishList) {
        this.finishList = finishList;
    }

    public ArrayList<WordStatusModel> getWaitList() {
        return waitList;
    }

    public void setWaitList(ArrayList<WordStatusModel> waitList) {
        this.waitList = waitList;
    }
}

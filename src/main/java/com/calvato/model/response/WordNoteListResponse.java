/*
 * Serializable pair of WordStatusModel lists, errorList and collectList, each read and replaced
 * independently through its getter and setter.
 */
package com.calvato.model.response;

import com.calvato.model.WordStatusModel;

import java.io.Serializable;
import java.util.ArrayList;

public class WordNoteListResponse implements Serializable {
    /**
     * Both fields are null until set and take ArrayList, not List; a setter stores the caller's
     * list without copying it.
     */
    private ArrayList<WordStatusModel> errorList;
    private ArrayList<WordStatusModel> collectList;

    public ArrayList<WordStatusModel> getErrorList() {
        return errorList;
    }

    public void setErrorList(ArrayList<WordStatusModel> errorList) {
        this.errorList = errorList;
    }

    public ArrayList<WordStatusModel> getCollectList() {
        return collectList;
    }

    public void setCollectList(ArrayList<WordStatusModel> collectList) {
        this.collectList = collectList;
    }
}

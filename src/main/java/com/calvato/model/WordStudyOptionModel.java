/*
 * Pairs an option name with an int status; the status reads 0 until setSuccessStatus is called,
 * and neither setter checks its input.
 */
package com.calvato.model;

import java.io.Serializable;

public class WordStudyOptionModel implements Serializable{
    private String name;
    private int successStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSuccessStatus() {
        return successStatus;
    }

    public void setSuccessStatus(int successStatus) {
        this.successStatus = successStatus;
    }
}

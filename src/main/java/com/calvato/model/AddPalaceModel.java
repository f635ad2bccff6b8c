/*
 * Response holder carrying only the id of a new palace.
 */
package com.calvato.model;

/**
 * 新建宫殿返回
 */
public class AddPalaceModel {

    private String id;

    public String getId() {
        return id;
    }
}

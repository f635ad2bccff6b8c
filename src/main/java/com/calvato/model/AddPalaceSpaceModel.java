/*
 * Response holder for a new space point, carrying its id and name.
 */
package com.calvato.model;

/**
 * 新建空间点返回
 */
public class AddPalaceSpaceModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

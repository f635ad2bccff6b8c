/*
 * One lesson of a series course: id, name, type name, duration text in radioTime, and two int
 * status fields, statusAudition and statusMidea, all read-only.
 */
package com.calvato.model;

/**
 * 系列课课时
 */
public class AudioClassModel {

    private String id;
    private String name;
    private int statusAudition;
    private int statusMidea;
    private String typeName;
    private String radioTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatusAudition() {
        return statusAudition;
    }

    public int getStatusMidea() {
        return statusMidea;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getRadioTime() {
        return radioTime;
    }
}

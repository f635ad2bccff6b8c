/*
 * Holds a name and two video references as plain strings; each is null until its setter runs, no
 * setter checks its value, and each getter returns exactly what was last set.
 */
package com.calvato.model;

import java.io.Serializable;

public class MethodVideoModel implements Serializable{
    private String name;
    private String sayVideo;
    private String trainingVideo;

    public String getTrainingVideo() {
        return trainingVideo;
    }

    public void setTrainingVideo(String trainingVideo) {
        this.trainingVideo = trainingVideo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSayVideo() {
        return sayVideo;
    }

    public void setSayVideo(String sayVideo) {
        this.sayVideo = sayVideo;
    }
}

/*
 * Holds a name and an image reference as two plain strings, each null until set, accepted without
 * checks and returned exactly as stored.
 */
package com.calvato.model;

import java.io.Serializable;

public class WXTeacherResponseModel implements Serializable{
    private String teacherImage;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacherImage() {
        return teacherImage;
    }

    public void setTeacherImage(String teacherImage) {
        this.teacherImage = teacherImage;
    }
}

/*
 * Request body that saves the images for an adult lesson's practice, keyed by class id.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 上传成人考证图片练习
 */
public class AdultImgPracResultRequest extends RequestBase {

    private String classId;
    /**
     * Each entry is one image string and is sent as given; the form of the strings is up to the
     * caller.
     */
    private String[] imageList;

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setImageList(String[] imageList) {
        this.imageList = imageList;
    }

    @Override
    public String getUrl() {
        return "/api/adult/practice/image/save";
    }
}

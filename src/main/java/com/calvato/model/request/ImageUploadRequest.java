/*
 * Uploads one image, given as a string together with its type, tagged with the current user's id
 * at construction.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 图片文件提交
 */

public class ImageUploadRequest extends RequestBase {

   /**
    * The constructor sets only userId, so imageStr and imageType stay null until their setters are
    * called.
    */
   private String imageStr;
   private String imageType;

    public ImageUploadRequest() {

        this.userId = UserManager.getUserId();
    }

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    @Override
    public String getUrl() {
        return "/api/other/image/upload";
    }
}

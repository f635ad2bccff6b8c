/*
 * Uploads one image for the scene with the given id, passing the image as a string together with
 * the current user's id. There are no setters, so both values are fixed at construction.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 上传宫殿单个场景图片请求类
 */

public class UploadSpaceImgRequest extends RequestBase {
    String id;
    String imageStr;

    public UploadSpaceImgRequest(String id, String imageStr) {
        this.id = id;
        this.imageStr = imageStr;
        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "/api/palazzo/info/space/image/upload";
    }
}

/*
 * Requests the WeChat binding image from the teacher image path; it has no fields of its own.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 获取微信绑定图片
 */

public class SubcribeWXPicRequest extends RequestBase {
    @Override
    public String getUrl() {
        return "/api/func/teacher/image";
    }
}

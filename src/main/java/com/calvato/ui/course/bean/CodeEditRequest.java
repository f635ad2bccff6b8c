/*
 * Request that saves a user's own version of a code. It is built with only the user id, and the
 * code id, name, image, image type and description are each set separately before sending.
 */
package com.calvato.ui.course.bean;

import com.calvato.model.base.RequestBase;

/**
 * 保存用户自定义编码
 */
public class CodeEditRequest extends RequestBase {

    /**
     * Any of these fields that is never set stays null.
     */
    private String codeId;
    private String userName;
    private String userImage;
    private String userImageType;
    private String userDesc;

    public CodeEditRequest(String userId) {
        this.userId = userId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserImageType(String userImageType) {
        this.userImageType = userImageType;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    @Override
    public String getUrl() {
        // getUrl returns a full address here rather than a relative path.
        return "https://mobile.example/mobileApi/api/code/user/save";
    }
}

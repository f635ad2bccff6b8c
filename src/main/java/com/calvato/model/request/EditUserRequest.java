/*
 * Request body for editing the profile; the constructor takes the userId, and each setter fills
 * only the item that is changing.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 修改个人信息；未设置的项为 null，不会提交
 */
public class EditUserRequest extends RequestBase {

    /**
     * Integer rather than int, so an unset sex stays null; PersonInfoRequest uses an int, which is
     * always sent, as 0 when unset.
     */
    private Integer sex;
    private String grade;
    private String name;
    private String userImageStr;

    public EditUserRequest(String userId) {
        this.userId = userId;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserImageStr(String userImageStr) {
        this.userImageStr = userImageStr;
    }

    @Override
    public String getUrl() {
        // Returns a full address with scheme and host, whereas the other requests here return only
        // a path.
        return "https://mobile.example/mobileApi/api/mine/user/edit";
    }
}

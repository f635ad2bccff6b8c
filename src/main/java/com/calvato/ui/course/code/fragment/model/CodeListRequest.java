/*
 * Request body for the code list, carrying the user id and a code type; the two constants give the
 * type values 1 and 2.
 */
package com.calvato.ui.course.code.fragment.model;

import com.calvato.model.base.RequestBase;

public class CodeListRequest extends RequestBase {

    public static final int TYPE_NUMER_CODE = 1;
    public static final int TYPE_LETTER_CODE = 2;

    private int type;

    public CodeListRequest(String userId, int type) {
        super();
        this.userId = userId;
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "https://wx.course-app.example/mobileApi/api/code/list";
    }
}

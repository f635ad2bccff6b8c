/*
 * Request body that submits the result of one adult lesson's text practice: the lesson id, the
 * title the user typed, and the keyword list.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 成人考证文字练习结果
 */
public class AdultCertWordPracResultRequest extends RequestBase {

    private String classId;
    private String userTitle;
    /**
     * Sent as a JSON array; if it is never set it stays null.
     */
    private String[] keywordList;

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public void setKeywordList(String[] keywordList) {
        this.keywordList = keywordList;
    }

    @Override
    public String getUrl() {
        return "/api/adult/practice/keyword/result";
    }
}

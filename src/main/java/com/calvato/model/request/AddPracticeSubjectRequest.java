/*
 * Describes a training entry to add under a palace, made of question, level and palace ids plus a
 * maxCount, with the current user's id taken at construction. The three id fields can be changed
 * afterwards through their setters. maxCount and userId have no setters, so only the constructor
 * sets them.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;

/**
 * 基于宫殿练习,添加宫殿主题请求类
 */

public class AddPracticeSubjectRequest extends RequestBase {
    String questionId;
    String levelId;
    String palazzoId;
    /**
     * A primitive int, so it is never null; the constructor stores the caller's value as given,
     * without checking its range.
     */
    int  maxCount;

    public AddPracticeSubjectRequest(String questionId, String levelId, String palazzoId,int maxCount) {
        this.questionId = questionId;
        this.levelId = levelId;
        this.palazzoId = palazzoId;
        this.maxCount = maxCount;
        userId = UserManager.getUserId();
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getPalazzoId() {
        return palazzoId;
    }

    public void setPalazzoId(String palazzoId) {
        this.palazzoId = palazzoId;
    }

    @Override
    public String getUrl() {
        return "/api/palazzo/training/add";
    }
}

/*
 * Request body that submits a list of answers for one challenge.
 */
package com.calvato.model.request;

import com.calvato.common.constant.UserManager;
import com.calvato.model.AnswerModel;
import com.calvato.model.base.RequestBase;

import java.util.List;

/**
 * 提交宫殿挑战答案
 */
public class SubmitAnswerRequest extends RequestBase {

    private String palazzoId;
    private List<AnswerModel> answerList;

    /**
     * Stores the list reference as given, so changes to the list before serialization appear in
     * the body.
     */
    public SubmitAnswerRequest(String palazzoId, List<AnswerModel> answerList) {
        this.palazzoId = palazzoId;
        this.answerList = answerList;
        // Fills userId from UserManager when the object is built, so callers need not call
        // setUserId; a later setUserId overrides it.
        this.userId = UserManager.getUserId();
    }

    @Override
    public String getUrl() {
        return "/api/palazzo/training/submit";
    }
}

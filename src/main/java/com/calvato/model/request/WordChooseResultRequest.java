/*
 * Request body that saves one word-practice result: the word's detail id, a success flag and a
 * practice type.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 上传单词练习结果
 */
public class WordChooseResultRequest extends RequestBase {

    private String detailId;
    /**
     * Both int fields are always sent, as 0 when unset.
     */
    private int successStatus;
    private int type;

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setSuccessStatus(int successStatus) {
        this.successStatus = successStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "/api/word/study/save";
    }
}

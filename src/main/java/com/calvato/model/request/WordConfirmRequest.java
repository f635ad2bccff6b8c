/*
 * Confirms a word order; it has no fields, so only its relative path sets it apart.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 单词确认订单请求
 */

public class WordConfirmRequest extends RequestBase{

    @Override
    public String getUrl() {
        return "/api/pay/word/order/confirm";
    }
}

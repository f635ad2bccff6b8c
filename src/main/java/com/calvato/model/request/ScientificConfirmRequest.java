/*
 * Confirms an order for a learning method, keyed by the int funcType set through its setter;
 * funcType stays 0 until set, and userId is not assigned here.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 学习方法确认订单请求
 */

public class ScientificConfirmRequest extends RequestBase {


    /**
     * 学习方法类型
     */
    private int funcType;

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    @Override
    public String getUrl() {
        return "/api/pay/func/order/confirm";
    }
}

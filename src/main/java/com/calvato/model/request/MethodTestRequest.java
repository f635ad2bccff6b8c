/*
 * Asks for a learning method's test by funcId, which can optionally be narrowed to one question
 * through funcTestId, with jump as a flag. All three fields are public and also have setters. This
 * class never assigns userId.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 学习方法测试
 */

public class MethodTestRequest extends RequestBase {

    /**
     * funcId : 学习方法id
     * funcTestId : [可选] 题目id
     * jump : [可选] 是否只需要题目 传值0和1 不传值默认0
     */

    public String funcId;
    public String funcTestId;
    /**
     * As an unset int field it starts at 0, which matches the documented default when the flag is
     * omitted; the setter accepts any int, not only 0 and 1.
     */
    public int jump;

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getFuncTestId() {
        return funcTestId;
    }

    public void setFuncTestId(String funcTestId) {
        this.funcTestId = funcTestId;
    }

    public int getJump() {
        return jump;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    @Override
    public String getUrl() {
        return "/api/func/test/show";
    }
}

/*
 * Generic reply envelope; data is filled as T only when the full parameterized type is supplied to
 * Gson.
 */
package com.calvato.model.response;

import com.calvato.model.base.ResponseBase;

/**
 * 通用响应：data 为对象或列表
 */
public class CommonResponse<T> extends ResponseBase {

    private T data;

    public T getData() {
        return data;
    }
}

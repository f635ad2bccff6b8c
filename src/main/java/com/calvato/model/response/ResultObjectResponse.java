/*
 * Generic reply whose data is a single T; Gson needs the parameterized type to build it.
 */
package com.calvato.model.response;

import com.calvato.model.base.ResponseBase;

/**
 * 对象响应：data 为单个对象
 */
public class ResultObjectResponse<T> extends ResponseBase {

    private T data;

    public T getData() {
        return data;
    }
}

/*
 * Generic reply whose data is a list of T; the element type must be supplied to Gson, and the list
 * stays null if the key is absent.
 */
package com.calvato.model.response;

import com.calvato.model.base.ResponseBase;

import java.util.List;

/**
 * 列表响应：data 为对象列表
 */
public class ResultResponse<T> extends ResponseBase {

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}

/*
 * Request body for the method-course practice endpoints; it sends funcId, and the caller picks the
 * endpoint.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 方法课练一练/讲一讲，接口地址由调用方给出
 */
public class MethodSayRequest extends RequestBase {

    private String funcId;
    /**
     * 接口地址，不随请求体提交
     */
    private transient String path;

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns null until setPath is called, so the path must be set before the request is sent.
     */
    @Override
    public String getUrl() {
        return path;
    }
}

/*
 * Base for every request body: each subclass returns its endpoint from getUrl and adds its own
 * fields beside the shared userId.
 */
package com.calvato.model.base;

/**
 * 请求基类：子类给出接口地址，Gson 把全部字段（含 userId）写成请求体
 */
public abstract class RequestBase {

    /**
     * Protected so that subclass constructors can fill it directly.
     */
    protected String userId;

    public RequestBase() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public abstract String getUrl();
}

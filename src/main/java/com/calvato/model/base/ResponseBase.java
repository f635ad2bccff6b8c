/*
 * Shared reply envelope; it has no setters, so deserialization fills it, and a missing status
 * stays 0, which is not success.
 */
package com.calvato.model.base;

/**
 * 响应基类：status 为 1 表示成功，message 为服务端提示
 */
public class ResponseBase {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Requests the VIP list; it adds no fields and supplies only its relative path.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * VIP 列表 请求类
 */

public class VIPRequest extends RequestBase {

    @Override
    public String getUrl() {
        return "/api/vip/list";
    }
}

package com.calvato.model.response;

import com.calvato.model.base.ResponseBase;

/**
 * 获取验证码返回
 */
public class GetCodeResponse extends ResponseBase {
}

package com.qiyukf.nimlib.biz.handler;

import com.qiyukf.nimlib.biz.response2.BaseResponse;

/**
 * 响应处理基类
 */
public abstract class ResponseHandler {

    /**
     * 处理响应
     *
     * @param response 响应体
     */
    public abstract void handle(BaseResponse response);
}

/*
 * Passes only the success flag of each response it receives to NotifyDispatcher.notifySuccess; the
 * command id and payload are not looked at.
 */
package com.qiyukf.nimlib.biz.notify;

import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.observer.NotifyDispatcher;

/**
 * 业务协议返回结果处理相关
 */
public final class ResultNotifyHandler extends BaseResponseHandler {

    @Override
    public void handle(BaseResponse response) {
        NotifyDispatcher.notifySuccess(response.isSuccess());
    }
}

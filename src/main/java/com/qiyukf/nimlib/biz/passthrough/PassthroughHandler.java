/*
 * Handles two kinds of passthrough responses and ignores all others. A proxy reply is turned into
 * PassthroughProxyData and handed to handleProxy together with the original response. A
 * server-pushed notification is parsed into PassthroughNotifyData and broadcast through
 * NotifyDispatcher.
 */
package com.qiyukf.nimlib.biz.passthrough;

import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.passthrough.PassthroughNotifyResponse;
import com.qiyukf.nimlib.biz.response.passthrough.PassthroughProxyResponse;
import com.qiyukf.nimlib.notify.NotifyDispatcher;
import com.qiyukf.nimlib.sdk.passthrough.model.PassthroughNotifyData;
import com.qiyukf.nimlib.sdk.passthrough.model.PassthroughProxyData;

/**
 * 透传消息处理器
 */
public final class PassthroughHandler extends BaseResponseHandler {

    @Override
    public final void handle(BaseResponse response) {
        if (response instanceof PassthroughProxyResponse) {
            // Stays null for a failed proxy reply, so handleProxy still gets the response and its
            // failure code, but no parsed data.
            PassthroughProxyData data = null;
            if (response.isSuccess()) {
                PassthroughProxyResponse proxyResponse = (PassthroughProxyResponse) response;
                data = PassthroughProxyData.fromProperty(proxyResponse.getProperty());
            }
            handleProxy(response, data);
        } else if (response instanceof PassthroughNotifyResponse) {
            PassthroughNotifyResponse notifyResponse = (PassthroughNotifyResponse) response;
            // Notifications get no success check: the property is parsed and dispatched every
            // time.
            PassthroughNotifyData data = PassthroughNotifyData.fromProperty(notifyResponse.getProperty());
            NotifyDispatcher.notifyPassthrough(data);
        }
    }

}

/*
 * Dispatches session-channel responses through the session factory and hands the results to the
 * given callback.
 */
package com.qiyukf.nimlib.biz.handler;

import com.qiyukf.nimlib.net.link.Channel;

public final class LocalDispatcher extends BaseDispatcher {

    public LocalDispatcher(Channel channel, ResponseCallback callback) {
        super(ResponseFactory.getInstance(false), channel, callback);
    }
}

/*
 * Dispatches push-channel responses through the push factory and drops any packet that has no
 * registered handler. It runs synchronously. While processing, it forwards the raw packet through
 * IpcSender whenever the code runs in the IPC process or the factory marks the packet for
 * dispatch, adding a serialized code when the router asks for one.
 */
package com.qiyukf.nimlib.biz.handler;

import com.qiyukf.nimlib.NimStatus;
import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.net.link.Channel;
import com.qiyukf.nimlib.ipc.IpcSender;
import com.qiyukf.nimlib.ipc.packet.IpcRouter;
import com.qiyukf.nimlib.push.packet.Packet;

public final class IpcDispatcher extends BaseDispatcher {

    public IpcDispatcher(Channel channel) {
        super(ResponseFactory.getInstance(true), channel, null);
    }

    @Override
    protected final void dispatch(Packet packet, com.qiyukf.nimlib.push.packet.body.Packet data, int event) {
        if (factory.getHandler(packet) == null) {
            return;
        }
        super.dispatch(packet, data, event);
    }

    @Override
    protected final boolean isSync() {
        return true;
    }

    @Override
    protected final BaseResponse process(Packet packet, com.qiyukf.nimlib.push.packet.body.Packet data) {
        BaseResponse response = factory.createResponse(packet);
        // The cast relies on getInstance(true) having supplied the push factory.
        if (NimStatus.isIpc() || ((PushResponseFactory) factory).shouldDispatch(packet)) {
            BaseResponse.Result result = new BaseResponse.Result();
            result.packet = packet;
            result.data = data;
            if (IpcRouter.shouldRoute(packet, data)) {
                result.code = IpcRouter.getInstance().serialize(packet);
            }
            IpcSender.send(result);
        }
        return response;
    }
}

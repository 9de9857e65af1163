/*
 * Converts the packets of a message query result into message objects and dispatches them with the
 * response. A null packet list is dispatched as null, and a response of any other type is ignored
 * with no dispatch.
 */
package com.qiyukf.nimlib.biz.sync.event;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.msg.QueryResultResponse;
import com.qiyukf.nimlib.biz.sync.BaseResponseHandler;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询消息。
 */
public final class MsgQueryResultHandler extends BaseResponseHandler {

    @Override
    public void handle(BaseResponse response) {
        if (response instanceof QueryResultResponse) {
            QueryResultResponse resp = (QueryResultResponse) response;
            List<PacketField> list = resp.getPayload();
            if (list == null) {
                dispatch(resp, null);
                return;
            }
            List<IMMessageImpl> payload = new ArrayList<>(list.size());
            for (PacketField e : list) {
                // Entries are added without a null check, so the caller gets whatever parseMessage
                // returns for each packet, in packet order.
                payload.add(MessageHelper.parseMessage(e, false));
            }
            dispatch(resp, payload);
        }
    }
}

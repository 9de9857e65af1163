/*
 * Stores each item id from a successful session sync reply as a SessionSyncItem, then dispatches
 * the response with no data whether or not anything was stored.
 */
package com.qiyukf.nimlib.biz.sync.session;

import com.qiyukf.nimlib.biz.SessionSyncItem;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.session.SessionSyncResponse;
import com.qiyukf.nimlib.biz.sync.BaseResponseHandler;
import com.qiyukf.nimlib.push.SessionItemStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话同步应答处理
 */
public final class SessionSyncHandler extends BaseResponseHandler {

    @Override
    public void handle(BaseResponse response) {
        // The cast assumes only SessionSyncResponse reaches this handler, and size() is called on
        // the payload, so the payload must not be null here.
        SessionSyncResponse resp = (SessionSyncResponse) response;
        if (resp.isSuccess() && resp.getPayload().size() > 0) {
            List<SessionSyncItem> items = new ArrayList<>(resp.getPayload().size());
            for (String itemId : resp.getPayload()) {
                SessionSyncItem item = new SessionSyncItem();
                item.setItemId(itemId);
                items.add(item);
            }
            SessionItemStore.saveItems(items);
        }
        dispatch(response, null);
    }
}

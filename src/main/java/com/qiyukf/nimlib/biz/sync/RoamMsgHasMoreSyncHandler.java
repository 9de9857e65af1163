/*
 * Saves and broadcasts the roaming "has more" markers sent by the server. Each property field is
 * turned into a RoamMsgHasMoreOption, and the resulting list is persisted and then passed to
 * listeners. Responses of any other type are ignored.
 */
package com.qiyukf.nimlib.biz.sync;

import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.sync.RoamMsgHasMoreResponse;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.notify.NotifyDispatcher;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.sdk.msg.model.RoamMsgHasMoreOption;
import com.qiyukf.nimlib.session.MsgDBHelper;

import java.util.ArrayList;
import java.util.List;

public final class RoamMsgHasMoreSyncHandler extends BaseResponseHandler {

    @Override
    public final void handle(BaseResponse response) {
        if (response instanceof RoamMsgHasMoreResponse) {
            RoamMsgHasMoreResponse hasMoreResponse = (RoamMsgHasMoreResponse) response;
            List<PacketField> flist = hasMoreResponse.getPropertyList();
            ArrayList<RoamMsgHasMoreOption> option = new ArrayList<>(flist.size());
            for (PacketField f : flist) {
                // A field that fails to parse is logged and skipped, so the saved and dispatched
                // list can be shorter than the input while the rest of the batch still goes
                // through.
                try {
                    option.add(new RoamMsgHasMoreOption(f));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("SyncRoamMsgHasMoreResponseHandler", "createRoamMsgHasMoreOption err, msg=" + (f == null ? "null" : f.toString()));
                }
            }
            // Saving happens before the notification is sent.
            MsgDBHelper.saveRoamMsgHasMore(option);
            NotifyDispatcher.notifyRoamMsgHasMore(option);
        }
    }
}

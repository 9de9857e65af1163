/*
 * Applies a sticky-top session sync. The response timetag is always stored as the new sync point.
 * Only when the response reports an update is the stored set of pinned sessions replaced and
 * listeners notified.
 */
package com.qiyukf.nimlib.biz.sync;

import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.sync.StickTopSessionResponse;
import com.qiyukf.nimlib.notify.NotifyDispatcher;
import com.qiyukf.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.qiyukf.nimlib.session.MsgDBHelper;

import java.util.ArrayList;

public final class StickTopSessionSyncHandler extends BaseResponseHandler {

    @Override
    public final void handle(BaseResponse response) {
        if (response instanceof StickTopSessionResponse) {
            StickTopSessionResponse stickTopSessionResponse = (StickTopSessionResponse) response;
            SessionTimeSync.saveStickTopSessionTimetag(stickTopSessionResponse.getTimetag());
            if (stickTopSessionResponse.hasUpdate()) {
                ArrayList<StickTopSessionInfo> infos = stickTopSessionResponse.getSessionInfoList();
                // Clearing first makes the received list a full replacement rather than a merge,
                // so sessions absent from it drop out of the stored set.
                MsgDBHelper.clearStickTopSession();
                MsgDBHelper.saveStickTopSession(infos);
                NotifyDispatcher.notifyStickTopSessionSync(infos);
            }
        }
    }
}

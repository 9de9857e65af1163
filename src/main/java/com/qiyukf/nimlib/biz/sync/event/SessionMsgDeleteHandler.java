/*
 * Applies server notices that a session's history was cleared up to a given time, for either a
 * batch or a single session. A failed response is dispatched with no data. For each option, local
 * history from 0 up to the option's time is deleted. When the session's recent contact is no newer
 * than that time, a rebuilt recent contact is notified. The session-delete sync time is then
 * saved, and listeners receive the deleted options.
 */
package com.qiyukf.nimlib.biz.sync.event;

import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.msg.SessionMsgDeleteResponse;
import com.qiyukf.nimlib.biz.response.msg.SessionMsgDeleteSingleResponse;
import com.qiyukf.nimlib.biz.sync.BaseResponseHandler;
import com.qiyukf.nimlib.notify.NotifyDispatcher;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.session.MessageUtils;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.session.SessionRecord;
import com.qiyukf.nimlib.sdk.msg.model.SessionMsgDeleteOption;
import com.qiyukf.nimlib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话删除应答处理。
 */

public final class SessionMsgDeleteHandler extends BaseResponseHandler {

  @Override
  public void handle(BaseResponse response) {
    if (!response.isSuccess()) {
      dispatch(response, null);
      return;
    }

    if (response instanceof SessionMsgDeleteResponse) {
      List<PacketField> packets = ((SessionMsgDeleteResponse) response).getPayload();
      // If no option can be built, the method returns without saving a time or notifying anyone.
      List<SessionMsgDeleteOption> options = CollectionUtils.convert(packets, false, SessionMsgDeleteOption::fromProperty);
      if (CollectionUtils.isEmpty(options)) {
        return;
      }

      List<SessionRecord> recents = new ArrayList<>(options.size());
      for (SessionMsgDeleteOption option : options) {
        MsgDBHelper.deleteRangeHistory(option.getSessionId(), option.getSessionType(), 0, option.getTime());
        SessionRecord r = MsgDBHelper.queryRecentContact(option.getSessionId(), option.getSessionType());
        // A recent contact newer than the cut-off still has a surviving last message, so it is not
        // rebuilt. With a cut-off of 500, a contact at 400 is rebuilt and one at 600 is left
        // alone.
        if (r != null && r.getTime() <= option.getTime()) {
          recents.add(MessageUtils.buildRecentContact(option.getSessionId(), option.getSessionType(), r));
        }
      }

      // 设置同步时间：用时间最大的记录的值
      SessionMsgDeleteOption last = Collections.max(options, (o1, o2) -> Long.compare(o1.getTime(), o2.getTime()));
      SessionTimeSync.saveSessionMsgDeleteTime(last.getTime());
      NotifyDispatcher.notifyRecentContacts(recents);
      NotifyDispatcher.notifySessionMsgDeleted(options);
    } else if (response instanceof SessionMsgDeleteSingleResponse) {
      PacketField packet = ((SessionMsgDeleteSingleResponse) response).getPayload();
      SessionMsgDeleteOption option = SessionMsgDeleteOption.fromProperty(packet);
      MsgDBHelper.deleteRangeHistory(option.getSessionId(), option.getSessionType(), 0, option.getTime());
      SessionRecord r = MsgDBHelper.queryRecentContact(option.getSessionId(), option.getSessionType());
      // The single path saves the sync time before notifying, and it always notifies the one
      // deleted option.
      SessionTimeSync.saveSessionMsgDeleteTime(option.getTime());
      if (r != null && r.getTime() <= option.getTime()) {
        NotifyDispatcher.notifyRecentContact(MessageUtils.buildRecentContact(
            option.getSessionId(), option.getSessionType(), r));
      }
      List<SessionMsgDeleteOption> options = new ArrayList<>(1);
      options.add(option);
      NotifyDispatcher.notifySessionMsgDeleted(options);
    }
  }
}

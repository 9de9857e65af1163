/*
 * Applies the server's "delete for me" events to local messages and keeps the delete-self sync
 * time in SessionTimeSync up to date. A failed response is dispatched with no data. Time and ack
 * responses only save the time and dispatch it. A batch response rebuilds its messages and
 * processes them as deleted together. A single option response and a sync list delete each message
 * from the database and notify one at a time. Both paths use buildLocalMessage, which makes an
 * empty message that holds only the session, client id, sender, create time and server id taken
 * from the option.
 */
package com.qiyukf.nimlib.biz.sync.event;

import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.msg.DeleteSelfAckResponse;
import com.qiyukf.nimlib.biz.response.msg.DeleteSelfBatchResponse;
import com.qiyukf.nimlib.biz.response.msg.DeleteSelfOptionResponse;
import com.qiyukf.nimlib.biz.response.msg.DeleteSelfTimeResponse;
import com.qiyukf.nimlib.biz.response.sync.DeleteSelfListResponse;
import com.qiyukf.nimlib.biz.sync.BaseResponseHandler;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.notify.NotifyDispatcher;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.MsgDeleteSelfOption;
import com.qiyukf.nimlib.sdk.msg.model.RecentContact;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageUtils;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 删除本地消息应答
 */

public final class DeleteMsgSelfResponseHandler extends BaseResponseHandler {

  @Override
  public void handle(BaseResponse response) {
    if (!response.isSuccess()) {
      dispatch(response, null);
      return;
    }

    if (response instanceof DeleteSelfTimeResponse) {
      DeleteSelfTimeResponse resp = (DeleteSelfTimeResponse) response;
      long time = resp.getPayload();
      // The time is saved before dispatch, so listeners see the updated sync time.
      SessionTimeSync.saveDeleteSelfTime(time);
      dispatch(resp, time);
    } else if (response instanceof DeleteSelfBatchResponse) {
      DeleteSelfBatchResponse resp = (DeleteSelfBatchResponse) response;
      List<PacketField> packets = resp.getPayload();
      // An empty batch still notifies, with an empty list, so listeners always get a callback.
      if (CollectionUtils.isEmpty(packets)) {
        NotifyDispatcher.notifyDeletedMessages(new ArrayList<IMMessage>(0));
        return;
      }
      List<MsgDeleteSelfOption> options = CollectionUtils.convert(packets, MsgDeleteSelfOption::new);
      // The sync time comes from the first option in the batch.
      SessionTimeSync.saveDeleteSelfTime(options.get(0).getTime());
      final List<IMMessage> messages;
      if (CollectionUtils.isEmpty(options)) {
        messages = new ArrayList<>(0);
      } else {
        MsgDeleteSelfOption option = options.get(0);
        // The recent contact is checked only for the first option's session. If that session has
        // no recent contact, no messages are processed and an empty list is notified.
        RecentContact recent = MsgDBHelper.queryRecentContact(option.getSessionId(), option.getType());
        if (recent == null) {
          messages = new ArrayList<>(0);
        } else {
          // buildLocalMessage returns null for an option that lacks a session id, a type or a
          // client id, so the list can contain null entries.
          messages = CollectionUtils.convert(options, this::buildLocalMessage);
          MessageUtils.processDeletedMessages(messages, false);
        }
      }
      NotifyDispatcher.notifyDeletedMessages(messages);
    } else if (response instanceof DeleteSelfAckResponse) {
      DeleteSelfAckResponse resp = (DeleteSelfAckResponse) response;
      long time = resp.getPayload();
      SessionTimeSync.saveDeleteSelfTime(time);
      dispatch(resp, time);
    } else if (response instanceof DeleteSelfOptionResponse) {
      DeleteSelfOptionResponse resp = (DeleteSelfOptionResponse) response;
      MsgDeleteSelfOption option = new MsgDeleteSelfOption(resp.getPayload());
      SessionTimeSync.saveDeleteSelfTime(option.getTime());
      deleteLocalMsgAndNotify(option);
    } else if (response instanceof DeleteSelfListResponse) {
      DeleteSelfListResponse resp = (DeleteSelfListResponse) response;
      deleteMessageBatch(resp);
    }
  }


  private void deleteMessageBatch(DeleteSelfListResponse response) {
    List<PacketField> packets = response.getPayload();
    List<MsgDeleteSelfOption> options = CollectionUtils.convert(packets, true, MsgDeleteSelfOption::new);
    // 设置同步时间：用时间最大的消息的时间
    Comparator<MsgDeleteSelfOption> comparator = (MsgDeleteSelfOption option1, MsgDeleteSelfOption option2) -> {
      if (option1 == null && option2 == null) {
        return 0;
      }
      if (option1 == null) {
        return -1;
      }
      if (option2 == null) {
        return 1;
      }
      return Long.compare(option1.getTime(), option2.getTime());
    };
    // retIndex stays -1 when options is empty, so no time is saved.
    int retIndex = -1;
    if (!CollectionUtils.isEmpty(options)) {
      Iterator<MsgDeleteSelfOption> iterator = options.iterator();
      MsgDeleteSelfOption current = iterator.next();
      int index = 1;
      retIndex = 0;
      while (iterator.hasNext()) {
        MsgDeleteSelfOption next = iterator.next();
        if (comparator.compare(current, next) < 0) {
          current = next;
          retIndex = index;
        }
        ++index;
      }
    }
    // When every option is null, retIndex is 0 and options.get(0) is null, so no time is saved.
    if (retIndex >= 0 && retIndex < options.size()) {
      MsgDeleteSelfOption option = options.get(retIndex);
      if (option != null) {
        SessionTimeSync.saveDeleteSelfTime(option.getTime());
      }
    }

    // 逐条通知每一条消息的删除情况
    for (PacketField packet : packets) {
      MsgDeleteSelfOption option = new MsgDeleteSelfOption(packet);
      deleteLocalMsgAndNotify(option);
    }
  }

  /**
   * A message that cannot be built is still reported, as null, so listeners are told the event
   * happened.
   */
  private void deleteLocalMsgAndNotify(MsgDeleteSelfOption opt) {
    IMMessageImpl msg = buildLocalMessage(opt);
    if (msg == null) {
      Logger.info("DeleteMsgSelfResponseHandler", "deleteLocalMsgAndNotify with empty message");
      NotifyDispatcher.notifyMessageDeleted((IMMessageImpl) null);
      return;
    }
    // The order is: remove the database row, update session state through processDeletedMessage,
    // then notify.
    MsgDBHelper.deleteMessage(msg);
    MessageUtils.processDeletedMessage(msg);
    NotifyDispatcher.notifyMessageDeleted(msg);
  }

  private IMMessageImpl buildLocalMessage(MsgDeleteSelfOption opt) {
    if (opt == null) {
      return null;
    }
    String sessionId = opt.getSessionId();
    SessionTypeEnum sessionType = opt.getType();
    String clientId = opt.getDeleteMsgClientId();
    if (sessionId == null || sessionType == null || clientId == null) {
      return null;
    }
    IMMessageImpl msg = (IMMessageImpl) MessageBuilder.createEmptyMessage(sessionId, sessionType, opt.getDeleteMsgCreateTime());
    msg.setClientMsgId(opt.getDeleteMsgClientId());
    msg.setFromAccount(opt.getFrom());
    // A server id that cannot be parsed is printed and left unset, and the message is still
    // returned.
    try {
      msg.setServerMsgId(Long.parseLong(opt.getDeleteMsgServerId()));
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return msg;
  }
}

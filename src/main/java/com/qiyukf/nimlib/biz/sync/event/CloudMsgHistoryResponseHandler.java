/*
 * Turns the server's reply to a message history query into message objects for the caller, and can
 * also store messages that are not yet in the local database. A failed reply is dispatched with no
 * data. Each packet is parsed, packets with a uuid already accepted are dropped, and the request's
 * filter is applied. When the request asks for a database check, messages already stored take
 * their local status, and unknown ones are collected. After the result is dispatched, the unknown
 * messages are cut to the request's limit and saved, and the session's rebuilt recent contact is
 * notified.
 */
package com.qiyukf.nimlib.biz.sync.event;

import com.qiyukf.nimlib.biz.ProtocolSender;
import com.qiyukf.nimlib.biz.request.msg.MsgHistoryRequest;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.msg.BaseHeaderResponse;
import com.qiyukf.nimlib.biz.sync.BaseResponseHandler;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.notify.NotifyDispatcher;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomMessageConfig;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.RecentContact;
import com.qiyukf.nimlib.sdk.team.model.IMMessageFilter;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageHelper;
import com.qiyukf.nimlib.session.MessageUtils;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.session.SessionRecord;
import com.qiyukf.nimlib.session.SessionUnreadCounter;
import com.qiyukf.nimlib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 历史消息
 */
public final class CloudMsgHistoryResponseHandler extends BaseResponseHandler {

  @Override
  public void handle(BaseResponse response) {
    if (!response.isSuccess()) {
      dispatch(response, null);
      return;
    }
    // The original request supplies the filter, the checkDb, countUnread and limit settings; the
    // cast assumes only history requests reach this handler.
    MsgHistoryRequest request = (MsgHistoryRequest) ProtocolSender.getInstance().findRequest(response);
    List<PacketField> pfs = ((BaseHeaderResponse) response).getPayload();
    List<IMMessageImpl> resultList = new ArrayList<>(pfs.size());
    List<IMMessageImpl> checkDbList = new ArrayList<>();
    Set<String> uuidSet = new HashSet<>(pfs.size());
    for (PacketField pf : pfs) {
      // UUID一致的消息重复了，只添加第一个
      String uuid = pf.getString(11);
      if (uuidSet.contains(uuid)) {
        continue;
      }
      IMMessageImpl msg = MessageHelper.parseMessage(pf, false);
      IMMessageFilter filter = request.getFilter();
      if (msg != null && (filter == null || !filter.shouldIgnore(msg))) {
        resultList.add(msg);
        uuidSet.add(msg.getUuid());
        // A stored id of 0 means the uuid is not in the local database, so the message is queued
        // to be saved.
        if (request.isCheckDb() && MsgDBHelper.queryMessageIdByUuid(msg.getUuid()) == 0) {
          checkDbList.add(msg);
        } else if (request.isCheckDb()) {
          // Already-stored messages report their local status rather than the server's, and file
          // attachments also report their local download status.
          msg.setStatus(MsgStatusEnum.statusOfValue(MsgDBHelper.queryStatus(msg.getUuid(), false)));
          if (msg.getAttachment() instanceof FileAttachment) {
            msg.setAttachStatus(AttachStatusEnum.statusOfValue(MsgDBHelper.queryStatus(msg.getUuid(), true)));
          }
        }
      }
    }
    MessageHelper.processMessages(resultList);
    if (CollectionUtils.isEmpty(resultList)) {
      Logger.info("CloudMsgHistoryResponseHandler", "empty result");
    } else {
      IMMessage first = resultList.get(0);
      String fid = first == null ? "" : first.getUuid();
      IMMessage last = resultList.get(resultList.size() - 1);
      String lid = last == null ? "" : last.getUuid();
      Logger.info("CloudMsgHistoryResponseHandler", String.format("first msg is %s; last msg is %s", fid, lid));
    }
    // The caller receives the results before anything is saved, so a failure while saving later
    // does not hold back the query result.
    dispatch(response, resultList);
    if (checkDbList.size() <= 0) {
      return;
    }
    List<IMMessageImpl> unSavedMsgs = MessageUtils.filterMessages(checkDbList, request.getLimit());
    if (unSavedMsgs.isEmpty()) {
      return;
    }
    // The session of the first unsaved message is used for the recent-contact update.
    IMMessageImpl first = unSavedMsgs.get(0);
    String sessionId = first.getSessionId();
    SessionTypeEnum sessionType = first.getSessionType();
    RecentContact recent = MsgDBHelper.queryRecentContact(sessionId, sessionType);
    int recentUnread;
    if (recent == null) {
      recentUnread = 0;
    } else {
      recentUnread = recent.getUnreadCount();
    }
    int unreadCount = 0;
    // Example: the counter reports 8 unread and the recent contact already holds 5, so 3 is passed
    // on. When unread counting is off, each message is flagged not to count instead, and
    // unreadCount stays 0.
    if (request.isCountUnread()) {
      unreadCount = SessionUnreadCounter.getUnreadCount(sessionId, sessionType) - recentUnread;
    } else {
      for (IMMessageImpl msg : unSavedMsgs) {
        CustomMessageConfig config = msg.getConfig();
        if (config == null) {
          config = new CustomMessageConfig();
        }
        config.enableUnreadCount = false;
        msg.setConfig(config);
      }
    }
    MsgDBHelper.saveMessages(unSavedMsgs);
    SessionRecord allRecent = MessageUtils.buildRecentContact(first, unreadCount);
    NotifyDispatcher.notifyRecentContact(allRecent);
  }
}

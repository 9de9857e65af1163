/*
 * Stores a batch of offline or roaming messages. The batch is first deduplicated on the value
 * under key 11, and each field becomes an IMMessageImpl. Messages classed as new are saved and
 * acknowledged, while the rest only refresh the status of their stored copy. Messages not yet in
 * the database are grouped per session to update session records and notify listeners, and history
 * messages are handed off separately. For offline sync an extra receipt ack is sent. Subclasses
 * may change the offline test and the ack, and may inspect each field through onMessageParsed.
 */
package com.qiyukf.nimlib.biz.sync;

import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.sync.BaseExtendedResponse;
import com.qiyukf.nimlib.biz.ProtocolSender;
import com.qiyukf.nimlib.biz.constant.RequestConstants;
import com.qiyukf.nimlib.biz.request.sync.ReceiptAckRequest;
import com.qiyukf.nimlib.NimSdk;
import com.qiyukf.nimlib.util.CollectionUtils;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.notify.NotifyDispatcher;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageUtils;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.session.MessageHelper;
import com.qiyukf.nimlib.session.SessionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 离线和漫游消息接收处理器
 */
public class OfflineMsgSyncHandler extends BaseResponseHandler {

    @Override
    public final void handle(BaseResponse response) {
        // Failed responses are dropped without any ack.
        if (!response.isSuccess()) {
            return;
        }

        boolean isOfflineMsgSync = isOfflineSync(response);

        List<PacketField> fieldList = ((BaseExtendedResponse) response).getPropertyList();
        // A null or empty list ends here, so no ack or session change follows.
        if (fieldList == null || fieldList.size() == 0) {
            return;
        }

        // 倒序去重，保留同一 key 的最后一条
        List<PacketField> packetFieldList = new ArrayList<>();
        Set<String> idSet = new HashSet<>();
        for (int i = fieldList.size() - 1; i >= 0; i--) {
            PacketField packetField = fieldList.get(i);
            if (!idSet.contains(packetField.getString(11))) {
                idSet.add(packetField.getString(11));
                packetFieldList.add(packetField);
            }
        }
        // Reversing restores arrival order, but a kept duplicate takes the position of its last
        // copy. Keys A, B, A are kept backwards as [A(last), B] and become [B, A(last)] after
        // reversal.
        Collections.reverse(packetFieldList);
        fieldList = packetFieldList;

        Map<String, ArrayList<IMMessageImpl>> records = new HashMap<>(); // Map<sessionId, List<IMMessage>>
        Map<String, String> fromAccount = new HashMap<>(); // Map<sessionId, fromAccount>
        List<IMMessageImpl> storedMsgs = new ArrayList<>();
        List<IMMessageImpl> unstoredMsgs = new ArrayList<>();
        List<PacketField> packetFieldList2 = new ArrayList<>();
        for (PacketField f : fieldList) {
            // Every field gets value 1 under key 13 before the hook and message creation see it.
            f.put(13, 1);
            onMessageParsed(f);

            // A message counts as unread unless its value under key 2 equals the logged-in
            // account.
            boolean unread = !Objects.equals(f.getString(2), NimSdk.getAccount());
            IMMessageImpl msg = MessageHelper.createMessage(f, unread);

            // A field that yields no message is left out of saving, session updates and the
            // per-message ack, but it still reaches the sync ack.
            if (msg == null) {
                continue;
            }
            String sessionId = MessageHelper.getSessionId(f);
            ArrayList<IMMessageImpl> sessionRecords = records.get(sessionId);
            // Only messages whose uuid is not yet in the database go into the per-session groups
            // used for the session updates below.
            List<?> exist = MsgDBHelper.queryMsgListByUuid(CollectionUtils.singletonList(msg.getUuid()));
            if (CollectionUtils.isEmpty(exist)) {
                if (sessionRecords == null) {
                    sessionRecords = new ArrayList<>();
                    records.put(sessionId, sessionRecords);
                }

                sessionRecords.add(msg);
            }

            // 记录最后一条消息的发送者，作为更新 session 的 fromAccount 信息
            if (msg.getDirect() != MsgDirectionEnum.Out) {
                fromAccount.put(sessionId, f.getString(6));
            }

            // New messages are saved and acknowledged. The others are treated as already stored
            // and only have their status refreshed.
            if (MessageHelper.isNewMessage(msg.getUuid())) {
                storedMsgs.add(msg);
                packetFieldList2.add(f);
            } else {
                unstoredMsgs.add(msg);
            }
        }

        // Both skip sets are taken before saving. The stored set is reused when grouping sessions,
        // so skipped uuids affect both steps.
        Set<String> storedUuidSet = MessageUtils.collectUuidsToSkip(storedMsgs);
        Set<String> unstoredUuidSet = MessageUtils.collectUuidsToSkip(unstoredMsgs);

        boolean hasStoredUuidSet = CollectionUtils.isNotEmpty(storedUuidSet);
        boolean hasUnstoredUuidSet = CollectionUtils.isNotEmpty(unstoredUuidSet);

        if (hasStoredUuidSet) {
            MsgDBHelper.saveMessages(MessageUtils.removeByUuids(storedMsgs, storedUuidSet));
        } else {
            MsgDBHelper.saveMessages(storedMsgs);
        }

        // 更新消息发送状态
        List<IMMessageImpl> stateUpdateMsgs = new ArrayList<>(unstoredMsgs.size());
        if (hasUnstoredUuidSet) {
            stateUpdateMsgs.addAll(MessageUtils.removeByUuids(unstoredMsgs, unstoredUuidSet));
        } else {
            stateUpdateMsgs.addAll(unstoredMsgs);
        }

        for (IMMessageImpl msg : stateUpdateMsgs) {
            // A message with no local copy is passed over. A copy that is found is set to success
            // with the server time and id.
            IMMessageImpl oriMsg = (IMMessageImpl) MsgDBHelper.queryMessageByUuid(msg.getUuid());
            if (oriMsg != null) {
                MsgDBHelper.setMessageStatus(oriMsg.getMessageId(), MsgStatusEnum.success.getValue(), msg.getTime(), msg.getServerId());
                MsgDBHelper.setMessageBlacked(oriMsg.getMessageId(), msg.isInBlackList());
                // Compares against the values read before the update, so listeners hear only of a
                // real change in status or blacklist flag.
                if (oriMsg.getStatus() != MsgStatusEnum.success || oriMsg.isInBlackList() != msg.isInBlackList()) {
                    NotifyDispatcher.notifyMessageStatus(msg);
                }
            }
        }

        // 回复 ack
        MessageUtils.sendAck(packetFieldList2);

        // Receipts go out only for messages classed as new.
        MessageUtils.sendReadReceipts(storedMsgs);
        MessageUtils.sendCustomNotificationReceipts(storedMsgs);
        // 更新 session
        ArrayList<SessionRecord> receivedMsgSessionList = new ArrayList<>();
        for (String sessionId : records.keySet()) {
            ArrayList<IMMessageImpl> imMessages = records.get(sessionId);
            MessageUtils.MessageGroup messageGroup = MessageUtils.groupMessages(imMessages, storedUuidSet);
            SessionRecord messageSessionRecord = null;
            if (messageGroup.hasNewMessages()) {
                ArrayList<IMMessageImpl> msgList = (ArrayList<IMMessageImpl>) messageGroup.newMessages;
                // When session read acks are on, or during offline sync, the session is updated
                // from the new messages. Otherwise the messages are marked received and pushed to
                // incoming listeners, and the session record is built from the last one.
                if (NimSdk.getOptions().sessionReadAck) {
                    messageSessionRecord = MessageHelper.updateSession(msgList, fromAccount.get(sessionId), false);
                } else if (isOfflineMsgSync) {
                    messageSessionRecord = MessageHelper.updateSession(msgList, fromAccount.get(sessionId), false);
                } else {
                    MessageHelper.markAsReceived(msgList);
                    NotifyDispatcher.notifyIncomingMessages(msgList);
                    messageSessionRecord = MessageUtils.createSessionRecord(msgList.get(msgList.size() - 1));
                }
                if (messageSessionRecord != null) {
                    receivedMsgSessionList.add(messageSessionRecord);
                }
            }
            if (messageGroup.hasHistoryMessages()) {
                MessageUtils.handleHistoryMessages(messageGroup.historyMessages);
            }
        }

        if (!receivedMsgSessionList.isEmpty()) {
            NotifyDispatcher.notifySessionsChanged(receivedMsgSessionList);
        }

        // Uses the whole deduplicated list, not just the new messages, so every distinct field is
        // acknowledged, and the response code is passed on.
        if (isOfflineMsgSync) {
            sendSyncAck(packetFieldList, response.getCode());
        }

        // The count includes new messages that the skip set kept out of the save.
        Logger.info("received " + (isOfflineMsgSync ? "offline" : "roaming") + " messages, count=" + storedMsgs.size());
    }

    /**
     * Command id 4 means offline sync. Anything else is logged and handled as roaming.
     */
    protected boolean isOfflineSync(BaseResponse response) {
        return response.getCommandId() == 4;
    }

    /**
     * Builds up to two acks. Each type 0 field adds its key 12 value to a list. Type 1 fields keep
     * only the largest key 12 value per key 1 value: times 5, 3, 8 for the same key end as 8.
     * Other types are ignored.
     */
    protected void sendSyncAck(List<PacketField> fieldList, int code) {
        List<Long> msgIdList = new ArrayList<>(fieldList.size());
        Map<String, Long> msgTimestampMap = new HashMap<>();
        for (PacketField field : fieldList) {
            long time = field.getLong(12);
            int type = field.getInt(0);
            if (type == 0) {
                msgIdList.add(time);
            } else if (type == 1) {
                String to = field.getString(1);
                Long existTimestamp = msgTimestampMap.get(to);
                if (existTimestamp != null && existTimestamp >= time) {
                    continue;
                }
                msgTimestampMap.put(to, time);
            }
        }
        if (!msgIdList.isEmpty()) {
            ReceiptAckRequest ackRequest = new ReceiptAckRequest();
            ackRequest.setServiceId((byte) 7);
            ackRequest.setCommandId((byte) 2);
            ackRequest.setValues(msgIdList);
            ProtocolSender.getInstance().send(ackRequest, RequestConstants.ACK_POLICY);
        }
        if (!msgTimestampMap.isEmpty()) {
            ArrayList<Long> tsList = new ArrayList<>(msgTimestampMap.values());
            ReceiptAckRequest ackRequest = new ReceiptAckRequest();
            ackRequest.setServiceId((byte) 8);
            ackRequest.setCommandId((byte) 3);
            ackRequest.setValues(tsList);
            // Only a positive response code is attached to the second ack.
            if (code > 0) {
                ackRequest.setCode(code);
            }
            ProtocolSender.getInstance().send(ackRequest, RequestConstants.ACK_POLICY);
        }
    }

    /**
     * Empty hook, called for each deduplicated field after key 13 is set and before the field
     * becomes a message.
     */
    protected void onMessageParsed(PacketField packetField) {
    }

}

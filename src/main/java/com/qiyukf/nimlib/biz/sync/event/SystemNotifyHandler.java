/*
 * Turns incoming system-notification packets into either custom notifications or stored system
 * messages, then reports the new unread system-message count. A single notify packet is routed
 * directly. A sorted session sync carries many entries: they are ordered by the time in field 0,
 * routed one by one with the sync flag set, and then acknowledged in one batch using the positive
 * keys from field 6. Routing reads the type from field 1. Custom-notification types build a
 * CustomNotification and dispatch it. All other types become a SystemMessage, which is parsed, may
 * change the friend list, and is saved and dispatched unless its type is 6.
 */
package com.qiyukf.nimlib.biz.sync.event;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.ProtocolSender;
import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.protocol.RequestConstants;
import com.qiyukf.nimlib.biz.c.sync.ReceiptAckRequest;
import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response.notify.SystemMessageNotify;
import com.qiyukf.nimlib.biz.d.sessionsync.SortedSessionSync;
import com.qiyukf.nimlib.dispatch.NotifyDispatcher;
import com.qiyukf.nimlib.friend.FriendManager;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.sdk.friend.model.AddFriendNotify;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.qiyukf.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.qiyukf.nimlib.sdk.msg.model.SystemMessage;
import com.qiyukf.nimlib.session.MessageUtils;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.team.SystemAttachParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemNotifyHandler extends BaseResponseHandler {

    @Override
    public final void handle(BaseResponse response) {
        // A failed response is dropped entirely, so no unread count is reported for it either.
        if (!response.isHttpOk()) {
            return;
        }
        if (response instanceof SystemMessageNotify) {
            dispatchNotification(((SystemMessageNotify) response).getPayload(), false);
        } else if (response instanceof SortedSessionSync) {
            List<PacketField> sessions = ((SortedSessionSync) response).getSessions();
            // Sorts the list returned by getSessions in place, ascending by the time in field 0,
            // so entries are handled oldest first; for example, times 300, 100, 200 are processed
            // as 100, 200, 300.
            Collections.sort(sessions,
                    (o1, o2) -> Long.compare(o1.getLong(0), o2.getLong(0)));
            List<Long> ackKeys = new ArrayList<>();
            for (PacketField session : sessions) {
                dispatchNotification(session, true);
                // Only keys above zero are collected. An entry with 0 or a negative value in field
                // 6 is still processed but not acknowledged, and if no key is collected the ack is
                // still sent with an empty list.
                long ackKey = session.getLong(6);
                if (ackKey > 0) {
                    ackKeys.add(ackKey);
                }
            }
            sendSystemMessageAck(ackKeys);
        }
        // Runs after any successful response, including types other than the two above, and
        // queries the count only after all saves in this call.
        NotifyDispatcher.notifyUnreadSystemMessageCount(MsgDBHelper.querySystemMessageUnreadNum());
    }

    /**
     * fromSync is passed only to the system-message path, where it suppresses friend-list changes.
     */
    private static void dispatchNotification(PacketField field, boolean fromSync) {
        int segmentCode = field.getInteger(1);
        // 100-103 are custom notifications, everything else is a system message (type 6 is never unread)
        if (segmentCode == 100 || segmentCode == 101 || segmentCode == 103 || segmentCode == 102) {
            sendCustomNotification(field);
        } else {
            // Every type outside 100 to 103 lands here, and only type 6 is created as already
            // read.
            handleSystemMessage(field, segmentCode != 6, fromSync);
        }
    }

    /**
     * Field 0 holds the time, 3 the sender, 5 the content, 8 the push text and 9 the push payload.
     * The session id comes from field 3 for the P2P and Ysf types and from field 2 for the two
     * team types.
     */
    private static void sendCustomNotification(PacketField field) {
        CustomNotification notify = new CustomNotification();
        notify.setTime(field.getLong(0));
        notify.setContent(field.getString(5));
        notify.setFromAccount(field.getString(3));
        Logger.logNotify("receive custom notification: sessionId: " + field.getString(3) + ", content: " + field.getString(5));
        notify.setApnsText(field.getString(8));
        String pushPayload = field.getString(9);
        if (!TextUtils.isEmpty(pushPayload)) {
            notify.setPushPayload(MessageUtils.parsePushPayload(pushPayload));
        }
        {
            // A positive value in field 6 sets the notification as not limited to online users;
            // otherwise the notification's own default is kept.
            if (field.getLong(6) > 0) {
                notify.setSendToOnlineUserOnly(false);
            }
        }
        int msgType = field.getInteger(1);
        // Type 100 maps to P2P, 101 to Team, 103 to SUPER_TEAM and 102 to Ysf; no other type
        // reaches this method, because dispatchNotification routes only these four here.
        if (msgType == 100) {
            notify.setSessionType(SessionTypeEnum.P2P);
            notify.setSessionId(field.getString(3));
        } else if (msgType == 101) {
            notify.setSessionType(SessionTypeEnum.Team);
            notify.setSessionId(field.getString(2));
        } else if (msgType == 103) {
            notify.setSessionType(SessionTypeEnum.SUPER_TEAM);
            notify.setSessionId(field.getString(2));
        } else if (msgType == 102) {
            notify.setSessionType(SessionTypeEnum.Ysf);
            notify.setSessionId(field.getString(3));
        }
        CustomNotificationConfig config = new CustomNotificationConfig();
        // Each flag is true only when its field equals exactly 1.
        config.enablePush = field.getInteger(107) == 1;
        config.enablePushNick = field.getInteger(110) == 1;
        config.enableUnreadCount = field.getInteger(109) == 1;
        notify.setConfig(config);
        // The anti-spam option is attached only if field 12 or field 13 is present; both fields
        // fill the same option object.
        NIMAntiSpamOption option = new NIMAntiSpamOption();
        if (field.has(12)) {
            option.enable = field.getInteger(12) == 1;
            notify.setNIMAntiSpamOption(option);
        }
        if (field.has(13)) {
            option.content = field.getString(13);
            notify.setNIMAntiSpamOption(option);
        }
        NotifyDispatcher.notifyCustomNotification(notify);
    }

    /**
     * Field 4 is the content and field 5 the raw attachment here, unlike custom notifications,
     * where field 5 is the content.
     */
    private static void handleSystemMessage(PacketField field, boolean isUnread, boolean fromSync) {
        SystemMessage message = new SystemMessage();
        message.setFromAccount(field.getString(3));
        message.setTargetId(field.getString(2));
        message.setTime(field.getLong(0));
        message.setContent(field.getString(4));
        message.setAttach(field.getString(5));
        message.setStatus(SystemMessageStatus.init);
        message.setUnread(isUnread);
        int type = field.getInteger(1);
        message.setType(type);

        // Parsing must come first, because handleFriendEvent reads the parsed attachment object.
        parseAttachment(message);
        handleFriendEvent(message, type, fromSync);

        if (type == 2) {
            MessageUtils.preprocessSystemMessage(message);
        }

        // type 6 is neither stored nor dispatched
        if (type != 6) {
            // The message is saved before it is dispatched, so the unread count queried at the end
            // of handle includes it.
            MsgDBHelper.saveSystemMessage(message, type);
            NotifyDispatcher.notifySystemMessage(message);
        }
    }

    private static void parseAttachment(SystemMessage message) {
        if (!TextUtils.isEmpty(message.getAttach())) {
            message.setAttachObject(SystemAttachParser.parse(message.getAttach()));
        }
    }

    /**
     * For type 5, the message is always preprocessed, but the friend list changes only for live,
     * non-sync messages that have a parsed attachment whose event is a direct add or an accepted
     * request. For type 6 outside sync, the sender is marked as no longer a friend.
     */
    private static void handleFriendEvent(SystemMessage message, int type, boolean fromSync) {
        if (type == 5) {
            MessageUtils.preprocessFriendMessage(message);
            if (fromSync || message.getAttachObject() == null) {
                return;
            }
            // The cast relies on the attachment parser returning an AddFriendNotify for type 5
            // attachments.
            AddFriendNotify notify = (AddFriendNotify) message.getAttachObject();
            if (notify.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT
                    || notify.getEvent() == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND) {
                FriendManager.addFriend(message.getFromAccount(), notify.getServerExt());
            }
        } else if (!fromSync && type == 6) {
            FriendManager.setFriend(message.getFromAccount(), false);
        }
    }

    /**
     * Sends one receipt ack request of kind 0x07 and mode 0x03 carrying every collected key. The
     * method is protected, so a subclass may replace how the ack is sent.
     */
    protected void sendSystemMessageAck(List<Long> ackKeys) {
        ReceiptAckRequest request = new ReceiptAckRequest();
        request.setKind((byte) 0x07);
        request.setMode((byte) 0x03);
        request.setIds(ackKeys);
        ProtocolSender.getInstance().send(request, RequestConstants.DEFAULT);
    }
}

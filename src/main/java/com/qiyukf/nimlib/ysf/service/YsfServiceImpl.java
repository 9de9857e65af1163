/*
 * Turns YsfService calls into protocol packets or local database updates. sendMessage hands the
 * message to MessageSender with a YsfSessionNotifyPacket. sendCustomNotification builds an
 * integer-keyed PacketField, wraps it in a YsfSessionPacket and finishes the transaction from the
 * server's response. The update and save methods write through MsgDBHelper, then notify observers
 * via NotifyDispatcher, and they first check that the database is open.
 */
package com.qiyukf.nimlib.ysf.service;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.ProtocolSender;
import com.qiyukf.nimlib.biz.request.RequestConstants;
import com.qiyukf.nimlib.biz.request.RequestTask;
import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.invocation.AbstractService;
import com.qiyukf.nimlib.invocation.NotifyDispatcher;
import com.qiyukf.nimlib.invocation.Transaction;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageSender;
import com.qiyukf.nimlib.session.MessageUtils;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.session.SessionManager;
import com.qiyukf.nimlib.session.SessionRecord;
import com.qiyukf.nimlib.ysf.format.MessageContentFormatter;
import com.qiyukf.nimlib.ysf.packet.YsfSessionNotifyPacket;
import com.qiyukf.nimlib.ysf.packet.YsfSessionPacket;

import java.util.ArrayList;
import java.util.List;

public class YsfServiceImpl extends AbstractService implements YsfService {

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // The returned future is always null; the outcome travels through the Transaction from
        // getTransaction, which is passed to MessageSender.
        if (isOffline()) {
            return null;
        }
        Transaction transaction = getTransaction();
        // The cast accepts only IMMessageImpl instances; any other IMMessage implementation throws
        // ClassCastException.
        MessageSender.send((IMMessageImpl) message, resend, transaction, new YsfSessionNotifyPacket());
        return null;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(final CustomNotification notification) {
        // This call has no offline check. A blank session id or missing session type fails before
        // any packet is built.
        if (TextUtils.isEmpty(notification.getSessionId()) || notification.getSessionType() == null) {
            throw new IllegalArgumentException("illegal receiver");
        }
        Logger.logMessage("send custom notification" + notification.getContent());
        final Transaction transaction = getTransaction();
        PacketField pf = new PacketField();
        pf.putString(2, notification.getSessionId());
        // The session type maps to a code used both as key 1 and as the packet type; Team gives
        // 101. Any other type keeps 0, so key 1 is left out and the packet is built with 0.
        int msgSvrId = 0;
        if (notification.getSessionType() == SessionTypeEnum.P2P) {
            msgSvrId = 100;
        } else if (notification.getSessionType() == SessionTypeEnum.Team) {
            msgSvrId = 101;
        } else if (notification.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            msgSvrId = 103;
        } else if (notification.getSessionType() == SessionTypeEnum.Ysf) {
            msgSvrId = 102;
        }
        if (msgSvrId != 0) {
            pf.putInt(1, msgSvrId);
        }
        pf.putString(5, notification.getContent());

        // 0 online user, 1 all user
        if (!notification.isSendToOnlineUserOnly()) {
            pf.putInt(7, 1);
        }
        if (!TextUtils.isEmpty(notification.getApnsText())) {
            pf.putString(8, notification.getApnsText());
        }
        String payload = MessageUtils.payloadToJson(notification.getPushPayload());
        if (!TextUtils.isEmpty(payload)) {
            pf.putString(9, payload);
        }
        // Each config key is written for one setting only: disabled push puts 0 under 107, enabled
        // push nick puts 1 under 110, disabled unread count puts 0 under 109.
        if (notification.getConfig() != null) {
            if (!notification.getConfig().enablePush) {
                pf.putInt(107, 0);
            }
            if (notification.getConfig().enablePushNick) {
                pf.putInt(110, 1);
            }
            if (!notification.getConfig().enableUnreadCount) {
                pf.putInt(109, 0);
            }
        }
        if (notification.getNIMAntiSpamOption() != null) {
            pf.putInt(12, notification.getNIMAntiSpamOption().enable ? 1 : 0);
            pf.putString(13, notification.getNIMAntiSpamOption().content);
        }
        YsfSessionPacket sp = new YsfSessionPacket(msgSvrId);
        sp.setProperties(pf);
        // The captured transaction is finished with the server's status code once a response
        // arrives.
        RequestTask bp = new RequestTask(sp, RequestConstants.DEFAULT) {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                transaction.setResult(baseResponse.getStatusCode()).finish();
            }
        };
        // The method returns null right after handing the task to ProtocolSender, so the result
        // comes only through onResponse.
        ProtocolSender.getInstance().send(bp);
        return null;
    }

    @Override
    public void updateIMMessageStatus(IMMessage message, boolean needNotify) {
        if (isOffline()) {
            return;
        }
        IMMessageImpl imMessageImpl = (IMMessageImpl) message;
        MsgDBHelper.updateMessageStatus(imMessageImpl);
        if (needNotify) {
            NotifyDispatcher.notifyMessage(imMessageImpl);
        }

        // When the updated message is the latest one of its recent contact, the stored recent
        // record is refreshed with the new attachment and content.
        if (message.getAttachment() != null) {
            SessionRecord record = MsgDBHelper.queryRecentContact(message.getSessionId(), message.getSessionType());
            if (record != null && record.getRecentMessageId().equals(message.getUuid())) {
                String str = MessageContentFormatter.getInstance().format(message);
                record.setAttachmentJson(message.getAttachment().toJson(true));
                // An appCustom record takes its content from the record's attachment JSON; every
                // other type takes the text from MessageContentFormatter.
                if (record.getMsgType() != MsgTypeEnum.appCustom) {
                    record.setContent(str);
                } else if (record.getMsgType() == MsgTypeEnum.custom || record.getMsgType() == MsgTypeEnum.appCustom) {
                    record.setContent(record.getAttachment().toJson(true));
                }
                MsgDBHelper.updateRecent(record);
                NotifyDispatcher.notifyRecentContact(record);
            }
        }
    }

    @Override
    public void updateMessage(IMMessage message, boolean needNotify) {
        if (isOffline()) {
            return;
        }
        IMMessageImpl imMessageImpl = (IMMessageImpl) message;
        MsgDBHelper.updateMessage(imMessageImpl);
        if (needNotify) {
            NotifyDispatcher.notifyMessage(imMessageImpl);
        }
    }

    @Override
    public void registerAttachmentParser(int showType, MsgAttachmentParser attachmentParser) {
        SessionManager.getInstance().getAttachmentParsers().registerParser(showType, attachmentParser);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean needNotify) {
        if (isOffline()) {
            return null;
        }
        IMMessageImpl imMessageImpl = (IMMessageImpl) message;
        MsgDBHelper.saveMessage(imMessageImpl);
        NotifyDispatcher.notifyRecentContact(MessageUtils.toRecentContact(imMessageImpl));
        // The transaction is finished with 200 before the message observers are notified.
        getTransaction().setResult(200).finish();
        if (needNotify) {
            // notifyMessages takes a list, so the single message is wrapped in one of size 1.
            List<IMMessageImpl> list = new ArrayList<>(1);
            list.add(imMessageImpl);
            NotifyDispatcher.notifyMessages(list);
        }
        return null;
    }

    /**
     * An unopened database counts as offline, and the callers then return without writing or
     * notifying anything.
     */
    private static boolean isOffline() {
        return !DatabaseManager.getInstance().isOpened();
    }

}

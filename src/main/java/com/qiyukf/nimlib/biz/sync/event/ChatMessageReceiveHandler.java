/*
 * Handles an incoming chat message packet. When the sender is the current account and a local copy
 * exists, it only reconciles that copy's status and blacklist flag. Otherwise it saves and
 * dispatches the message unless the message is a duplicate. Finally it fetches the sender's user
 * info when the packet's profile time is newer than the cached one.
 */
package com.qiyukf.nimlib.biz.sync.event;

import android.text.TextUtils;

import com.qiyukf.nimlib.NimSdk;
import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.notify2.BaseTaggedResponse;
import com.qiyukf.nimlib.dispatch.NotifyDispatcher;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageHelper;
import com.qiyukf.nimlib.session.MessageUtils;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.user.UserInfoDBHelper;
import com.qiyukf.nimlib.user.UserInfoFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ChatMessageReceiveHandler extends BaseResponseHandler {

    @Override
    public final void handle(BaseResponse response) {
        BaseTaggedResponse chat = (BaseTaggedResponse) response;
        // For command id 101, payload field 0 is overwritten with 2 before parsing; the change is
        // made on the same payload object that is read below.
        if (response.getPacket().getCommandId() == 101) {
            chat.getPayload().put(0, 2);
        }
        PacketField payload = chat.getPayload();
        boolean isSelf = Objects.equals(payload.getString(2), NimSdk.getAccount());
        // The second argument is true only for messages from other accounts.
        IMMessageImpl message = MessageHelper.parseMessage(payload, !isSelf);
        if (message == null) {
            return;
        }
        if (isSelf) {
            // own message already stored locally: only sync its status
            IMMessageImpl localMessage = (IMMessageImpl) MsgDBHelper.queryMessageByUuid(message.getUuid());
            if (localMessage != null) {
                // The local row is marked success with the server's time and server id, and the
                // blacklist flag from the packet is copied onto it.
                MsgDBHelper.setMessageStatus(localMessage.getMessageId(),
                        MsgStatusEnum.success.getValue(), message.getTime(), message.getServerId());
                MsgDBHelper.setMessageBlacked(localMessage.getMessageId(), message.isInBlackList());
                // localMessage still holds the values read before these updates, so listeners are
                // notified only when the status or the blacklist state actually changed.
                if (localMessage.getStatus() != MsgStatusEnum.success
                        || localMessage.isInBlackList() != message.isInBlackList()) {
                    NotifyDispatcher.notifyMessageStatus(message);
                }
                return;
            }
        }
        ArrayList<IMMessageImpl> messages = new ArrayList<>();
        messages.add(message);

        // The duplicate check runs on a one-element list. If any duplicate is found, the message
        // is neither saved nor dispatched, but the user-info check below still runs.
        Set<String> repeated = MessageUtils.findDuplicates(messages);
        if (repeated == null || repeated.isEmpty()) {
            MsgDBHelper.saveMessage(message);
            NotifyDispatcher.notifyReceivedMessages(MessageHelper.buildReceivedMessages(messages, payload.getString(6)));
        }

        if (NimSdk.isUserInfoUpdateEnabled() && payload.has(14)) {
            long teamUserInfoTime = payload.getLong(14);
            String from = payload.getString(2);
            // A fetch happens only when field 14 is larger than the sender's stored update-time
            // tag and the sender is non-empty.
            if (teamUserInfoTime > UserInfoDBHelper.getUpdateTimeTag(from) && !TextUtils.isEmpty(from)) {
                List<String> fromList = new ArrayList<>(1);
                fromList.add(from);
                UserInfoFetcher.fetch(fromList);
            }
        }
    }

}

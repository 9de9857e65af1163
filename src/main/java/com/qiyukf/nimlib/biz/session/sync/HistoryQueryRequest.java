/*
 * Queries thread history around a message. The first PacketField names the thread message by its
 * key, and the second gives the time range, a server id to exclude, the limit and the direction.
 * One constructor derives all of these from an anchor IMMessageImpl; the other takes a MessageKey
 * and a QueryThreadTalkHistoryOption and uses their values as they are. persist is not sent and is
 * only read back through isPersist.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;
import com.qiyukf.nimlib.sdk.msg.model.MsgThreadOption;
import com.qiyukf.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.QueryThreadTalkHistoryOption;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageHelper;
import com.qiyukf.nimlib.util.TimeUtils;

public final class HistoryQueryRequest extends BaseRequest {

    private final SessionTypeEnum sessionType;

    private final long time;

    private final String fromAccount;

    private final String toAccount;

    private final long serverId;

    private final String uuid;

    private final long excludeServerId;

    private final long fromTime;

    private final long toTime;

    private final int limit;

    private final boolean reverse;

    private final boolean persist;

    public HistoryQueryRequest(IMMessageImpl anchor, long fromTime, long toTime, int limit,
                               QueryDirectionEnum direction, boolean persist) {
        // When isThread is true the anchor's own key is used. Otherwise the key fields are taken
        // from the anchor's MsgThreadOption, which must not be null in that case.
        if (anchor.isThread()) {
            fromAccount = anchor.getFromAccount();
            toAccount = MessageHelper.getToAccount(anchor);
            time = anchor.getTime();
            serverId = anchor.getServerId();
            uuid = anchor.getUuid();
        } else {
            MsgThreadOption threadOption = anchor.getThreadOption();
            fromAccount = threadOption.getThreadMsgFromAccount();
            toAccount = threadOption.getThreadMsgToAccount();
            time = threadOption.getThreadMsgTime();
            serverId = threadOption.getThreadMsgIdServer();
            uuid = threadOption.getThreadMsgIdClient();
        }
        sessionType = anchor.getSessionType();
        // The anchor's own server id is always sent as the excluded id under tag 3, whichever
        // branch supplied the key.
        excludeServerId = anchor.getServerId();
        this.limit = limit;
        // Only QUERY_NEW sets reverse; any other direction leaves it false.
        reverse = direction == QueryDirectionEnum.QUERY_NEW;
        // The anchor's time replaces one end of the range, depending on direction. With anchor
        // time 5000 and a caller range of 100 to 9000, QUERY_NEW gives 5000 to 9000, and any other
        // direction gives 100 to 5000.
        this.fromTime = reverse ? anchor.getTime() : fromTime;
        this.toTime = !reverse ? anchor.getTime() : toTime;
        this.persist = persist;
    }

    public HistoryQueryRequest(MessageKey messageKey, QueryThreadTalkHistoryOption queryOption) {
        fromAccount = messageKey.getFromAccount();
        toAccount = messageKey.getToAccount();
        time = messageKey.getTime();
        serverId = messageKey.getServerId();
        uuid = messageKey.getUuid();

        sessionType = messageKey.getSessionType();
        excludeServerId = queryOption.getExcludeMessageServerId();
        limit = queryOption.getLimit();
        // Here the option's times, limit and excluded id are used as they are; nothing is replaced
        // by the message's time.
        reverse = queryOption.getDirection() == QueryDirectionEnum.QUERY_NEW;

        fromTime = queryOption.getFromTime();
        toTime = queryOption.getToTime();
        persist = queryOption.isPersist();
    }

    @Override
    public final byte getServiceId() {
        return 23;
    }

    @Override
    public final byte getCommandId() {
        return 1;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();

        PacketField field = new PacketField();
        field.put(0, sessionType.getValue());
        field.put(2, fromAccount);
        field.put(1, toAccount);
        field.put(7, time);
        field.put(12, serverId);
        field.put(11, uuid);
        builder.put(field);

        PacketField field2 = new PacketField();
        field2.put(1, fromTime);
        // without an end time, query up to one hour past now
        field2.put(2, toTime > 0 ? toTime : TimeUtils.now() + 1000L * 60L * 60L);
        field2.put(3, excludeServerId);
        field2.put(4, limit);
        // reverse is sent as 1 for QUERY_NEW and 0 otherwise.
        field2.put(5, reverse ? 1 : 0);
        builder.put(field2);
        return builder;
    }

    public final boolean isPersist() {
        return persist;
    }
}

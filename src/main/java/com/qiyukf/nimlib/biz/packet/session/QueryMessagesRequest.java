/*
 * Carries a filtered message query. Account, time window, count and type are always written. Each
 * of the five optional filter lists is joined into one comma-separated string and written only
 * when it has elements. The object never changes after construction, and buildPacket copies its
 * fields into a single PacketField wrapped in a PacketBuilder.
 */
package com.qiyukf.nimlib.biz.packet.session;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.util.CollectionUtils;

import java.util.List;

public final class QueryMessagesRequest extends BaseRequest {

    private final String account;

    private final long startTime;

    private final long endTime;

    private final int count;

    private final int type;

    private final List<String> fromAccounts;

    private final List<String> toAccounts;

    private final List<String> teamIds;

    private final List<MsgTypeEnum> msgTypes;

    private final List<Integer> ids;

    public QueryMessagesRequest(String account, long startTime, long endTime, int count, int type,
                                List<String> fromAccounts, List<String> toAccounts, List<String> teamIds,
                                List<MsgTypeEnum> msgTypes, List<Integer> ids) {
        this.account = account;
        this.startTime = startTime;
        this.endTime = endTime;
        this.count = count;
        this.type = type;
        this.fromAccounts = fromAccounts;
        this.toAccounts = toAccounts;
        this.teamIds = teamIds;
        this.msgTypes = msgTypes;
        this.ids = ids;
    }

    @Override
    public final byte getServiceId() {
        return 7;
    }

    @Override
    public final byte getCommandId() {
        return 27;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketField field = new PacketField();
        field.put(1, account);
        field.put(2, startTime);
        field.put(3, endTime);
        field.put(5, count);
        field.put(6, type);
        // Each list filter is optional, and CollectionUtils.isEmpty lets a null list and an empty
        // list both skip their tag, so the receiver sees the filter as absent rather than as an
        // empty string. For example, fromAccounts ["a","b"] is sent as "a,b" under tag 7.
        if (!CollectionUtils.isEmpty(fromAccounts)) {
            field.put(7, CollectionUtils.join(fromAccounts, ","));
        }
        if (!CollectionUtils.isEmpty(toAccounts)) {
            field.put(8, CollectionUtils.join(toAccounts, ","));
        }
        if (!CollectionUtils.isEmpty(teamIds)) {
            field.put(9, CollectionUtils.join(teamIds, ","));
        }
        if (!CollectionUtils.isEmpty(msgTypes)) {
            // Message types are sent by their numeric getValue rather than by their enum names, so
            // a list of two types becomes their two values joined by a comma.
            field.put(10, CollectionUtils.join(msgTypes, ",", msgType -> String.valueOf(msgType == null ? null : msgType.getValue())));
        }
        if (!CollectionUtils.isEmpty(ids)) {
            field.put(11, CollectionUtils.join(ids, ","));
        }

        return new PacketBuilder().put(field);
    }
}

/*
 * Sends a sync request for one account against a target, with both values written as tagged
 * strings in a single PacketField.
 */
package com.qiyukf.nimlib.biz.packet.session;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class SessionSyncRequest extends BaseRequest {

    private String account;

    private String target;

    /**
     * time is kept so getTime can return it later; buildPacket never writes it into the packet.
     */
    private long time;

    public SessionSyncRequest(String account, String target, long time) {
        this.account = account;
        this.target = target;
        this.time = time;
    }

    @Override
    public final byte getServiceId() {
        return 7;
    }

    @Override
    public final byte getCommandId() {
        return 11;
    }

    @Override
    public final PacketBuilder buildPacket() {

        PacketField field = new PacketField();
        field.put(1, account);
        field.put(11, target);

        return new PacketBuilder().put(field);
    }

    public final String getAccount() {
        return account;
    }

    public final long getTime() {
        return time;
    }
}

/*
 * Builds the request that sends a push token under service 3, command 1. The payload is the token
 * name, the token, an int, and then a final slot.
 */
package com.qiyukf.nimlib.mixpush.token;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.mixpush.model.MixPushToken;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.builder.PacketBuilder;

public final class MixPushTokenPacket extends BaseRequest {

    private MixPushToken token;

    public MixPushTokenPacket(MixPushToken token) {
        this.token = token;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder packetBuilder = new PacketBuilder();
        // With no token, every slot is written empty, so the packet has the same number of
        // entries. The last one is an empty string rather than a field.
        if (token == null) {
            packetBuilder.putString("");
            packetBuilder.putString("");
            packetBuilder.putInt(0);
            packetBuilder.putString("");
        } else {
            packetBuilder.putString(token.getTokenName());
            packetBuilder.putString(token.getToken());
            // This int is written as 0 in both branches.
            packetBuilder.putInt(0);

            // The token's extra value is stored in the field under key 1.
            PacketField field = new PacketField();
            field.put(1, token.getExtra());
            packetBuilder.putField(field);
        }
        return packetBuilder;
    }

    @Override
    public final byte getServiceId() {
        return 3;
    }

    @Override
    public final byte getCommandId() {
        return 1;
    }
}

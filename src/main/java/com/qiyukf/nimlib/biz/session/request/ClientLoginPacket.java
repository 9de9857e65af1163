/*
 * Holds the values for one login request and writes them in a fixed order into a packet builder
 * under service 0x08, command 0x18. The constructor stores the six values unchanged, and
 * buildPacket writes them as three longs, a string, an int and a boolean.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;

public final class ClientLoginPacket extends BaseRequest {

    private boolean enabled;
    private long lastSyncTime;
    private int platform;
    private String token;
    private long serverTime;
    private long userId;

    public ClientLoginPacket(long id, long time, long serverTime, String token, int platform, boolean on) {
        userId = id;
        lastSyncTime = time;
        this.serverTime = serverTime;
        this.token = token;
        this.platform = platform;
        enabled = on;
    }

    @Override
    public PacketBuilder buildPacket() {
        // Call order here is the wire layout: userId, lastSyncTime, serverTime, token, platform,
        // enabled. Reordering these calls changes what the receiver reads in each position.
        PacketBuilder builder = new PacketBuilder();
        builder.putLong(userId);
        builder.putLong(lastSyncTime);
        builder.putLong(serverTime);
        builder.putString(token);
        builder.putInt(platform);
        builder.putBoolean(enabled);
        return builder;
    }

    @Override
    public byte getServiceId() {
        return (byte) 0x08;
    }

    @Override
    public byte getCommandId() {
        return (byte) 0x18;
    }

}

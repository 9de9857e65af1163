/*
 * Packs a profile update as six positional values rather than tagged fields. The order of the put
 * calls in buildPacket is therefore the layout the receiver reads, and reordering them changes
 * what each value means.
 */
package com.qiyukf.nimlib.biz.packet.session;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class UpdateProfileRequest extends BaseRequest {

    private String account;

    private long createTime;

    private long updateTime;

    private String extra;

    private int level;

    private boolean enabled;

    public UpdateProfileRequest(String account, long createTime, long updateTime, String extra, int level, boolean enabled) {
        this.account = account;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.extra = extra;
        this.level = level;
        this.enabled = enabled;
        // clamp to 0..100
        this.level = Math.min(100, Math.max(0, level));
    }

    @Override
    public final byte getServiceId() {
        return 7;
    }

    @Override
    public final byte getCommandId() {
        return 8;
    }

    @Override
    public final PacketBuilder buildPacket() {

        PacketBuilder builder = new PacketBuilder();
        builder.put(account);
        builder.put(createTime);
        builder.put(updateTime);
        builder.put(extra);
        // level was clamped in the constructor, so a caller's 150 is sent as 100 and -3 is sent as
        // 0.
        builder.put(level);
        builder.put(enabled);
        return builder;
    }
}

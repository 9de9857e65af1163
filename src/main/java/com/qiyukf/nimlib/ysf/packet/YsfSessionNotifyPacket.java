/*
 * Outgoing request packet with service id 100 and command id 1, which sendMessage passes to
 * MessageSender.
 */
package com.qiyukf.nimlib.ysf.packet;

import com.qiyukf.nimlib.biz.packet.session.CommonRequest;

public final class YsfSessionNotifyPacket extends CommonRequest {

    @Override
    public byte getServiceId() {
        return 100;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }
}

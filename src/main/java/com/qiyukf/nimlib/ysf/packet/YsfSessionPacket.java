/*
 * Outgoing request packet with service id 100 and command id 7, carrying a packet type code given
 * to its superclass constructor.
 */
package com.qiyukf.nimlib.ysf.packet;

import com.qiyukf.nimlib.biz.packet.session.CustomNotificationRequest;

public final class YsfSessionPacket extends CustomNotificationRequest {

    public YsfSessionPacket(int packetType) {
        super(packetType);
    }

    @Override
    public byte getServiceId() {
        return 100;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }
}

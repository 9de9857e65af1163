/*
 * Sends the same caller-supplied packet as CommonRequest, only under service 8 and command 2.
 */
package com.qiyukf.nimlib.biz.packet.session;

public final class ExtendedRequest extends CommonRequest {

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        return 2;
    }
}

/*
 * Base for decoded server responses. A handler gets the received header through setPacket, parses
 * its body in handle, and callers then read status and header values through accessors that
 * tolerate a missing header. The result code is a separate field set only through setResultCode.
 * Result pairs a header with a new status code.
 */
package com.qiyukf.nimlib.biz.response2;

import com.qiyukf.nimlib.push.packet.PacketHeader;
import com.qiyukf.nimlib.push.packet.codec.Packet;

public abstract class BaseResponse {

    /**
     * May be null until setPacket runs. Every accessor below falls back to a default in that case.
     */
    protected PacketHeader packet;
    protected int resultCode;

    public final PacketHeader getPacket() {
        return packet;
    }

    public final void setPacket(PacketHeader packet) {
        this.packet = packet;
    }

    /**
     * True when a subclass overrides isAsync to return true, or when the header's status code is
     * 200. With no header and no override, it is false.
     */
    public final boolean isSuccessful() {
        return isAsync() || isHttpOk();
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    protected boolean isAsync() {
        return false;
    }

    public final boolean isHttpOk() {
        if (packet != null) {
            int statusCode = packet.getStatusCode();
            return (statusCode == 200);
        }
        return false;
    }

    public final short getVersion() {
        // Defaults to 0 when no header is set; getType follows the same rule.
        short ret = 0;
        if (packet != null) {
            ret = packet.getVersion();
        }
        return ret;
    }

    public final byte getType() {
        byte ret = 0;
        if (packet != null) {
            ret = packet.getType();
        }
        return ret;
    }

    // 无包头时返回 500
    public final short getStatusCode() {
        short statusCode = 500;
        if (packet != null) {
            statusCode = packet.getStatusCode();
        }
        return statusCode;
    }


    /**
     * Each subclass parses its own body from the given packet and may return a packet or null.
     */
    public abstract Packet handle(Packet packet) throws Exception;

    public static final class Result {
        public int code;
        public PacketHeader packet;
        public Packet data;

        // 复制包头并写入结果码
        public static Result create(PacketHeader header, short resultCode) {
            // With a null header no Result is made and null is returned. Otherwise code stays 0,
            // data stays null, and resultCode is written onto the header returned by copy().
            Result res = null;
            if (header != null) {
                res = new Result();
                res.packet = header.copy();
                res.packet.setStatusCode(resultCode);
            }
            return res;
        }
    }

}

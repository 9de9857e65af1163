/*
 * Reads one field structure from type 7, value 11 packets and keeps only the long stored under tag
 * 7, exposed as getCounter.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(type = 7, values = "11")
public class CounterNotify extends BaseResponse {

    private long counter;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        PacketField pf = PacketCodec.readField(packet);
        // Every other tag in the structure is dropped after this read.
        counter = pf.getLong(7);

        return null;
    }

    public final long getCounter() {
        return counter;
    }

}

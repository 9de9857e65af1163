/*
 * Decodes commands 11 and 111, whose body is read strictly in order: a string, a counted list of
 * packet fields, a long timestamp and a trailing boolean.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.push.packet.model.PacketField;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(serviceId = 8, commandIds = {"11", "111"})
public class StringTimeResponse extends BaseResponse {

    private String text;
    private List<PacketField> items;
    private long timestamp;
    // The false initializer holds only until a decode reaches readBoolean and overwrites it.
    private boolean flag = false;

    @Override
    public final Packet decode(Packet packet) throws Exception {
        text = packet.readString();
        int size = PacketCodec.readSize(packet);
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PacketField element = PacketCodec.readField(packet);
            items.add(element);
        }
        timestamp = packet.readLong();
        // The flag follows the timestamp, so it must be the last read; reading it earlier would
        // take bytes belonging to other fields.
        flag = packet.readBoolean();
        return null;
    }

    public final String getText() {
        return text;
    }

    public final List<PacketField> getItems() {
        return items;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean isFlag() {
        return flag;
    }
}

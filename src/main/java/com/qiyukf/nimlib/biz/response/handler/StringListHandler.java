/*
 * Decodes a string list from the body with PacketCodec.readStringList for either of two response
 * values, and returns copies of it through getNames.
 */
package com.qiyukf.nimlib.biz.response.handler;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(type = 14, values = {"3", "4"})
public class StringListHandler extends BaseResponse {

    private List<String> names;

    @Override
    public Packet handle(Packet packet) throws Exception {
        names = PacketCodec.readStringList(packet);
        return null;
    }

    // Null when readStringList produced null or handle never ran. Otherwise it is a new ArrayList
    // with the same strings in order, so callers can modify it without touching names.
    public final ArrayList<String> getNames() {
        if (names == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>(names.size());
        list.addAll(names);
        return list;
    }

}

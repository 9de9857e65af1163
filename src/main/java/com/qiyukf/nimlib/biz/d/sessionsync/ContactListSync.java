/*
 * Decodes a type 4, value 21 response made of a PacketCodec size prefix and that many packet
 * fields, kept unsorted in arrival order.
 */
package com.qiyukf.nimlib.biz.d.sessionsync;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(
        type = 4,
        values = {
                "21"
        }
)
public class ContactListSync extends BaseResponse {

    private List<PacketField> contacts;

    @Override
    public final Packet handle(Packet request) throws Exception {
        int size = PacketCodec.readSize(request);
        // A fresh list is built on every handle call, so a second call replaces the earlier
        // contacts rather than appending to them.
        contacts = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            contacts.add(PacketCodec.readField(request));
        }
        return null;
    }

    public final List<PacketField> getContacts() {
        return contacts;
    }

}

/*
 * Handles two response values with the same parsing: a count followed by that many property
 * fields, each turned into an EventSubscribeResultImpl and stored in order.
 */
package com.qiyukf.nimlib.biz.response.handler;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.event.EventSubscribeResultImpl;
import com.qiyukf.nimlib.push.packet.property.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.sdk.event.model.EventSubscribeResult;

import java.util.ArrayList;

@ResponseInfo(type = 14, values = {"6", "7"})
public class SubscribeResultHandler extends BaseResponse {

    private ArrayList<EventSubscribeResult> results;

    @Override
    public Packet handle(Packet packet) throws Exception {
        // With no bytes left, or a count of 0 or less, results stays null rather than becoming an
        // empty list.
        if (packet.remaining() > 0) {
            int count = PacketCodec.readCount(packet);
            if (count > 0) {
                results = new ArrayList<>(count);
                for (int i = 0; i < count; ++i) {
                    PacketField field = PacketCodec.readProperty(packet);
                    EventSubscribeResultImpl result = new EventSubscribeResultImpl(field);
                    results.add(result);
                }
            }
        }
        return null;
    }

    // Returns the stored list itself, so a caller that changes it also changes this handler's
    // results. It is null when nothing was parsed.
    public final ArrayList<EventSubscribeResult> getResults() {
        return results;
    }

}

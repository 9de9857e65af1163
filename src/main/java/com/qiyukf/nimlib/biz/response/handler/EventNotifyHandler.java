/*
 * Parses a counted list of property fields from the response body and wraps each one in an
 * EventImpl. getEvents then hands them out as a fresh list of Event. If handle never runs, or the
 * body holds no events, the list stays unset.
 */
package com.qiyukf.nimlib.biz.response.handler;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.event.EventImpl;
import com.qiyukf.nimlib.push.packet.property.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(type = 14, values = "9")
public class EventNotifyHandler extends BaseResponse {

    private List<EventImpl> events;

    @Override
    public Packet handle(Packet packet) throws Exception {
        // An empty body leaves events null, and so does a count of 0 or less. getEvents therefore
        // reports "nothing received" only as null, never as an empty list.
        if (packet.remaining() > 0) {
            int count = PacketCodec.readCount(packet);
            if (count > 0) {
                events = new ArrayList<>(count);
                for (int i = 0; i < count; ++i) {
                    PacketField field = PacketCodec.readProperty(packet);
                    EventImpl event = new EventImpl(field);
                    events.add(event);
                }
            }
        }
        return null;
    }

    /**
     * Returns null when nothing was parsed. Otherwise it returns a new list: three parsed events
     * give a three-element list that the caller can change without touching events.
     */
    public final ArrayList<Event> getEvents() {
        if (events == null) {
            return null;
        }
        ArrayList<Event> list = new ArrayList<>(events.size());
        for (EventImpl event : events) {
            list.add(event);
        }
        return list;
    }

}

/*
 * Decodes a type 4, value 7 response into a NotifySetting plus a long: one packet field supplies
 * the setting's flags and its hour and minute values, then the long follows it on the wire.
 */
package com.qiyukf.nimlib.biz.d.sessionsync;

import com.qiyukf.nimlib.biz.NotifySetting;
import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(
        type = 4,
        values = {
                "7"
        }
)
public class NotifySettingSync extends BaseResponse {

    private NotifySetting setting;

    private long version;

    @Override
    public final Packet handle(Packet request) throws Exception {
        setting = new NotifySetting();
        PacketField field = PacketCodec.readField(request);
        // The flags are derived from ints: hideDetail is true only when key 1 is 2, and open only
        // when key 2 is 1, so key 1 equal to 1 gives hideDetail false.
        setting.setHideDetail(field.getInt(1) == 2);
        setting.setOpen(field.getInt(2) == 1);
        setting.setStartHour(field.getInt(3));
        setting.setStartMinute(field.getInt(4));
        setting.setEndHour(field.getInt(5));
        setting.setEndMinute(field.getInt(6));
        version = request.readLong();
        return null;
    }

    public final NotifySetting getSetting() {
        return setting;
    }

    public final long getVersion3() {
        return version;
    }

}

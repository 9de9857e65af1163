/*
 * A BaseTaggedResponse subclass tagged with ResponseInfo type 101, value "2". Its getProperties
 * takes the superclass's fields and puts integer 2 under key 0.
 */
package com.qiyukf.nimlib.ysf.response;

import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.biz.notify2.BaseTaggedResponse;
import com.qiyukf.nimlib.push.packet.field.PacketField;

@ResponseInfo(type = 101, values = "2")
public class YsfSessionHeartbeat extends BaseTaggedResponse {

    @Override
    public PacketField getProperties() {
        PacketField video = super.getProperties();
        video.putInt(0, 2);
        return video;
    }

}

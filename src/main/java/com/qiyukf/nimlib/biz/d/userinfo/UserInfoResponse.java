/*
 * Decodes a type 12, value 101 response carrying one user's account, a status byte, a signature
 * and an extension field, read in that fixed order by handle and then exposed through getters.
 */
package com.qiyukf.nimlib.biz.d.userinfo;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(
        type = 12,
        values = {
                "101",
        }
)
public class UserInfoResponse extends BaseResponse {

    private String account;

    private byte status;

    private String signature;

    private PacketField ext;

    @Override
    public final Packet handle(Packet request) throws Exception {
        account = request.readString("utf-8");
        status = request.readByte();
        signature = request.readString("utf-8");
        ext = PacketCodec.readField(request);
        return null;
    }

    public final String getAccount() {
        return account;
    }

    public final byte getStatus() {
        return status;
    }

    public final PacketField getExt() {
        return ext;
    }

}

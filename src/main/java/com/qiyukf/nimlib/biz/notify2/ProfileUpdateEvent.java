/*
 * Extracts account, timestamp, nickname, avatar and gender from tags 1 to 5 of one field structure
 * in type 7, value 20 packets, parsing the timestamp from its string form.
 */
package com.qiyukf.nimlib.biz.notify2;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(type = 7, values = "20")
public class ProfileUpdateEvent extends BaseResponse {

    private String account;
    private long timestamp;
    private String nickname;
    private String avatar;
    private int gender;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        PacketField pf = new PacketField();
        packet.readInto(pf);
        this.account = pf.getString(1);

        String timeStampStr = pf.getString(2);
        // Null or empty text yields 0 and "42" yields 42; non-numeric text makes Long.parseLong
        // throw, which leaves handle before nickname, avatar and gender are set.
        this.timestamp = TextUtils.isEmpty(timeStampStr) ? 0 : Long.parseLong(timeStampStr);
        this.nickname = pf.getString(3);
        this.avatar = pf.getString(4);
        // Read with getInt, unlike the string tags above.
        this.gender = pf.getInt(5);

        return null;
    }

    public final String getAccount() {
        return account;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final int getGender() {
        return gender;
    }

}

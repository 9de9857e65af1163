/*
 * Unpacks a tagged field structure from a type 7, value 121 packet into account, timestamp,
 * nickname, avatar and gender. Tags 1 through 5 are read one by one, and the timestamp, which
 * arrives as text, is parsed into a long.
 */
package com.qiyukf.nimlib.biz.notify2;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(type = 7, values = "121")
public class UserProfileNotify extends BaseResponse {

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

        String timestampStr = pf.getString(2);
        // A null or empty string becomes 0; otherwise the text must be a decimal number, so "1700"
        // gives 1700, and non-numeric text makes parseLong throw NumberFormatException out of
        // handle.
        this.timestamp = TextUtils.isEmpty(timestampStr) ? 0 : Long.parseLong(timestampStr);
        this.nickname = pf.getString(3);
        this.avatar = pf.getString(4);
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

/*
 * Sends one key/value pair as service 7, command 21, packing the key under property tag 1 and the
 * value under tag 3. Both strings are kept from construction and read only when buildPacket runs.
 */
package com.qiyukf.nimlib.biz.request;

import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.Pack;

/**
 * key-value配对
 */
public final class UserPairRequest extends BaseRequest {

    private String key;
    private String value;

    public UserPairRequest(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public byte getServiceId() {
        return 7;
    }

    @Override
    public byte getCommandId() {
        return 21;
    }

    @Override
    public Pack buildPacket() {
        Property field = new Property();
        field.putString(1, key);
        field.putString(3, value);
        return new Pack().putProperty(field);
    }
}

/*
 * Carries a username, a password and an auto-login flag, and writes them into one packet for
 * service 0x08, command 0x12.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;

public final class ClientTokenPacket extends BaseRequest {

    private boolean autoLogin;
    private String password;
    private String username;

    public ClientTokenPacket(String name, String pswd, boolean login) {
        username = name;
        password = pswd;
        autoLogin = login;
    }

    @Override
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // The username goes through putVarString while the password uses putString, so the two
        // strings are encoded by different builder methods and swapping one call for the other
        // changes the bytes.
        builder.putVarString(username);
        builder.putString(password);
        builder.putBoolean(autoLogin);
        return builder;
    }

    @Override
    public byte getServiceId() {
        return (byte) 0x08;
    }

    @Override
    public byte getCommandId() {
        return (byte) 0x12;
    }

}

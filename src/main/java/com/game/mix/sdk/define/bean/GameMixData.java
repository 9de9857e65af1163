package com.game.mix.sdk.define.bean;

/** A role report; type is GameMixSdk.CREATE_ROLE, ENTER_GAME or LEVEL_UP. */
public class GameMixData {
    private int type;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    private String roleLevel;

    public int getType() { return type; }
    public String getServerName() { return serverName; }
    public String getServerId() { return serverId; }
    public String getRoleName() { return roleName; }
    public String getRoleId() { return roleId; }
    public String getRoleLevel() { return roleLevel; }
}

/* Stand-in for the channel's sign-in and billing SDK (not rebuilt): a role report, type 9040/9041/9042. */
package com.game.sdk.external;

public class GameRoleData {

    private int type;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    private String roleLv;

    public void setType(int type) {
        this.type = type;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLv(String roleLv) {
        this.roleLv = roleLv;
    }

    @Override
    public String toString() {
        return type + " " + serverId + "/" + serverName + " " + roleId + "/" + roleName + " lv" + roleLv;
    }
}

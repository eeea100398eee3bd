/*
 * Keeps one process-wide record of the reported role and server in plain fields. The fields are
 * null, or 0, until a setter runs, and access is not synchronized.
 */
package com.evdavan.sdk.floatwindow;

/** The game role the caller reported (setRoleAndServer), for customer service and big-R queries. */
public class GameRoleHolder {
    private static final GameRoleHolder INSTANCE = new GameRoleHolder();
    private String roleId;
    private String roleName;
    /**
     * Stays 0 until setServerId is called, so readers cannot tell "unset" from a server id of 0.
     */
    private int serverId;
    private String serverName;

    public static GameRoleHolder getInstance() {
        return INSTANCE;
    }

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getServerId() { return serverId; }
    public void setServerId(int serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
}

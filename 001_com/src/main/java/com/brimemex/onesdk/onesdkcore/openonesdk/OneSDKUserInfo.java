/*
 * Plain mutable bean describing one game role for a report. Every field except zoneId is a String,
 * so level, VIP rank, balance and creation time are carried as text in whatever format the game
 * sets.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * The game role reported to the channel (create role, enter server, level up, exit).
 */
public class OneSDKUserInfo {
    private String roleId;
    private String roleName;
    /**
     * No format is enforced; the string is stored exactly as given, or stays null if never set.
     */
    private String roleCreateTime;
    private String lv;
    private String vip;
    private String balance;
    private String partyName;
    /**
     * The only int field, so it defaults to 0 when setZoneId is never called.
     */
    private int zoneId;
    private String zoneName;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public String getLv() { return lv; }
    public void setLv(String lv) { this.lv = lv; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getPartyName() { return partyName; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public int getZoneId() { return zoneId; }
    public void setZoneId(int zoneId) { this.zoneId = zoneId; }
    public String getZoneName() { return zoneName; }
    public void setZoneName(String zoneName) { this.zoneName = zoneName; }
}

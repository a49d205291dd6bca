/*
 * Mutable holder for a game role's server and character details, passed to createRole, loginRole,
 * upgradeRole and pay. Every value, levels and remainder included, is a String with no parsing or
 * checks, so the game must fill each field it needs before the call; unset fields stay null.
 */
package com.ixtano.hc.m;

/**
 * 游戏角色信息 (角色上报和支付时传入)
 */
public class RoleModel {
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    /**
     * Levels are text, so parse before comparing them as numbers: as Strings, "10" sorts before
     * "9".
     */
    private String rolelevel;
    private String viplevel;
    private String remainder;

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getRemainder() {
        return remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }
}

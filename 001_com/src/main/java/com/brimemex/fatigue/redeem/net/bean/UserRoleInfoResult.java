/*
 * Holds the role-list answer; code starts at -1 so an answer without a code is not read as
 * success, and result stays null until filled.
 */
package com.brimemex.fatigue.redeem.net.bean;

import java.util.List;

/**
 * Answer of the role list: {"code":0,"message":"","result":[{"serverId":1,"roleId":"..",...}]}.
 */
public class UserRoleInfoResult {
    public int code = -1;
    public String message;
    public List<UserRoleInfoBean> result;

    public static class UserRoleInfoBean {
        public int serverId;
        public String serverName;
        public String roleId;
        public String roleName;
        public String lv;
    }
}

/*
 * Value object carrying the logged-in game user's identity and role data. It is built through the
 * nested Builder and handed to OneFunctionSDK.setGameUserInfo, which passes it to both feature
 * APIs. Its fields stay public and mutable after construction.
 */
package com.brimemex.onefunction.open.bean;

/**
 * Desc:游戏用户信息
 */
public class GameUserInfo {
    /**
     * 游戏用户的ID
     */
    public String uid;
    /**
     * 用户token
     */
    public String token;

    /**
     * 游戏登录的服务器id
     */
    public int serverId;

    /**
     * 游戏的角色ID
     */
    public String roleId;

    /**
     * 游戏角色等级
     */
    public String lv;

    /**
     * 游戏的VIP等级
     */
    public String vip;

    @Override
    public String toString() {
        // The token prints as *** when set and as null otherwise, so its value never reaches logs.
        // lv and vip are labelled roleLevel and roleVip.
        return "GameUserInfo{" +
                "\n\tuid=\'" + uid + '\'' +
                ", \n\ttoken=\'" + (token != null ? "***" : null) + '\'' +
                ", \n\tserverId=\'" + serverId + '\'' +
                ", \n\troleId=\'" + roleId + '\'' +
                ", \n\troleLevel=\'" + lv + '\'' +
                ", \n\troleVip=\'" + vip + '\'' +
                "\n}";
    }

    /**
     * Private, so instances only come from Builder.build(), which copies each builder field once.
     * Later builder changes do not affect an instance that is already built.
     */
    private GameUserInfo(Builder builder) {
        uid = builder.uid;
        token = builder.token;
        serverId = builder.serverId;
        roleId = builder.roleId;
        lv = builder.lv;
        vip = builder.vip;
    }

    public static class Builder {
        private String uid;
        private String token;
        /**
         * Stays 0 when setServerId is never called, and the string fields stay null.
         */
        private int serverId;
        private String roleId;
        private String lv;
        private String vip;

        /**
         * Each call builds a new instance from the current builder state, so one builder can
         * produce several differing objects.
         */
        public GameUserInfo build() {
            return new GameUserInfo(this);
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setServerId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setLv(String lv) {
            this.lv = lv;
            return this;
        }

        public Builder setVip(String vip) {
            this.vip = vip;
            return this;
        }
    }
}

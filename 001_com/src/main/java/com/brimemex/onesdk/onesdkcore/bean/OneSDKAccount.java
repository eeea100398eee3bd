package com.brimemex.onesdk.onesdkcore.bean;

/**
 * The OneSDK account the OneSDK server gave for a channel login.
 */
public class OneSDKAccount {
    private final String userId;
    private final String token;
    private final String userIp;

    public OneSDKAccount(String userId, String token, String userIp) {
        this.userId = userId;
        this.token = token;
        this.userIp = userIp;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserIp() {
        return userIp;
    }
}

package com.evdavan.sdk.bean;

/** The user an auth QR code names. */
public class UserAuthInfo {
    private final String userId;
    private final String token;

    public UserAuthInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() { return userId; }
    public String getToken() { return token; }
}

package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** A user name and token: handed in by the host for the quick login screen, or read by the face check. */
public class UserInfo {
    @Expose private String userName;
    @Expose private String userToken;

    public UserInfo(String userName, String userToken) {
        this.userName = userName;
        this.userToken = userToken;
    }

    public String getUserName() { return userName; }
    public String getUserToken() { return userToken; }
}

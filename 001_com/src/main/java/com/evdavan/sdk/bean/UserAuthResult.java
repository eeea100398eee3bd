package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** The server's answer to an auth-result query. */
public class UserAuthResult {
    @Expose private int status;
    @Expose private String type;

    public int getStatus() { return status; }
    public String getType() { return type; }
}

/*
 * Holds a user id, a token and an int type as Gson-exposed fields with plain getters and setters;
 * nothing here checks or interprets the values.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: AccountTemp. */
public class AccountTemp {
    @Expose private long userId;
    @Expose private String token;
    @Expose private int type;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}

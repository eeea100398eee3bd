/*
 * Carries two string fields, wmAccount and wmUid, for Gson to fill from JSON or write out; both
 * stay null until set or read.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: ActivityWmPassport. */
public class ActivityWmPassport {
    @Expose private String wmAccount;
    @Expose private String wmUid;

    public String getWmAccount() { return wmAccount; }
    public void setWmAccount(String wmAccount) { this.wmAccount = wmAccount; }
    public String getWmUid() { return wmUid; }
    public void setWmUid(String wmUid) { this.wmUid = wmUid; }
}

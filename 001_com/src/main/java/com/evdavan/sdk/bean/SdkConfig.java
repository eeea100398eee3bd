package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** The server's SDK switches: whether the saved-account (fast) login shows, the real-name tips. */
public class SdkConfig {
    @Expose private boolean fastLogin = true;
    @Expose private String realNameTips;

    public boolean isFastLogin() { return fastLogin; }
    public String getRealNameTips() { return realNameTips; }
}

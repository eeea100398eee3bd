package com.evdavan.sdk.common;

/** The login kinds whose terms a login button checks before it starts. */
public final class LoginKeys {
    public static final String QQ = "qq";
    public static final String WEIBO = "weibo";
    public static final String WECHAT = "wechat";
    public static final String ACCOUNT = "account";
    public static final String EMAIL = "email";
    public static final String TORTATIX = "tortatix";

    private LoginKeys() {
    }
}

package com.evdavan.sdk.common;

/** The third-party sign-ins the login screen offers. */
public enum ThirdPlatform {
    QQ,
    SINA,
    WEIXIN
}

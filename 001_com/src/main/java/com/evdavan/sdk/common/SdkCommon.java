package com.evdavan.sdk.common;

/** The login mode an automatic login records. */
public final class SdkCommon {
    public static final String loginMode = ResourceUtil.LOGIN_TYPE_FAST;

    private SdkCommon() {
    }
}

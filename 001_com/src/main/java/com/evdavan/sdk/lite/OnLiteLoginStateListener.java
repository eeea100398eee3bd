package com.evdavan.sdk.lite;

/** Hears the login state codes (ResponseCode.PLATFORM_*) beside the login listener. */
public interface OnLiteLoginStateListener {
    void onLoginStateChanged(int code);
}

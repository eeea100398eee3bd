package com.evdavan.sdk.lite;

/** Whether a verification code went out. */
public interface OnSendCaptchaStateListener {
    void onSuccess();

    void onFail(int code, String message);
}

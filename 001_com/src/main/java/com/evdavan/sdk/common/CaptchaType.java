package com.evdavan.sdk.common;

/** How a verification code is sent: text message or voice call. */
public enum CaptchaType {
    SMS,
    VOICE
}

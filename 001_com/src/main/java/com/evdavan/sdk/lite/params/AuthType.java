package com.evdavan.sdk.lite.params;

/** What an extra authentication checks: the bound phone or the user's identity. */
public enum AuthType {
    MOBILE,
    IDENTITY
}

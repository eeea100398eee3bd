package com.evdavan.sdk.ui.auth;

/** The answer of the one-key phone check. */
public interface PhoneVerifyListener {
    void onVerified(String mobile);

    void onCancel();

    void onResend();
}

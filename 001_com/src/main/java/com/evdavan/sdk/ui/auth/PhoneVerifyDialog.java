package com.evdavan.sdk.ui.auth;

import android.app.Activity;

import onekey.login.auth.sdk.helper.LoginAuthHelper;

/**
 * Checks the SIM's phone number with the carrier's one-key SDK; when the SDK declines, the check
 * is cancelled.
 */
public class PhoneVerifyDialog {
    private Activity activity;
    private PhoneVerifyListener listener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PhoneVerifyListener listener) {
        this.listener = listener;
    }

    public void show() {
        new LoginAuthHelper(activity, (code, message, data) -> {
            if (listener == null) {
                return;
            }
            if (code == 0 && data != null) {
                listener.onVerified(data);
            } else {
                listener.onCancel();
            }
        }).loginAuth(5000);
    }
}

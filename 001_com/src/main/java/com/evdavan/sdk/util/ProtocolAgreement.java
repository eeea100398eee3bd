package com.evdavan.sdk.util;

/** Whether the user ticked the terms on the login screen. */
public final class ProtocolAgreement {
    private static volatile boolean checked;

    private ProtocolAgreement() {
    }

    public static void setChecked(boolean isChecked) {
        checked = isChecked;
    }

    public static boolean isChecked() {
        return checked;
    }
}

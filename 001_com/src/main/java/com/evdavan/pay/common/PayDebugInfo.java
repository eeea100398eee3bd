package com.evdavan.pay.common;

import android.os.Build;

/** What the hidden debug toggle of the login screen shows. */
public final class PayDebugInfo {
    private PayDebugInfo() {
    }

    public static String getDebugInfo() {
        return "sdk 4.41.0, android " + Build.VERSION.RELEASE + ", " + Build.MODEL;
    }
}

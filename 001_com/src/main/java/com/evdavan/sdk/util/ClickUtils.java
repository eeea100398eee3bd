package com.evdavan.sdk.util;

import android.os.SystemClock;

/** Guards the entry points against double taps: a second call within 500 ms is a fast click. */
public class ClickUtils {
    private static long lastClick;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}

package com.brimemex.android.library.crashsdk.d;

import android.content.Context;

/**
 * When the app started (uptime millis), for the running environment of a report.
 */
public class StartupRecorder {
    private static long sStartUptime;

    public static void record(Context context, long uptimeMillis) {
        sStartUptime = uptimeMillis;
    }

    public static long getStartUptime() {
        return sStartUptime;
    }
}

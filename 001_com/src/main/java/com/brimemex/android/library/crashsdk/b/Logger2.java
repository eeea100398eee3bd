/*
 * Wraps android.util.Log under one tag per logger. debug and warn are dropped while the shared
 * switch is off; error always logs.
 */
package com.brimemex.android.library.crashsdk.b;

import android.util.Log;

/**
 * Crash SDK log, switched by the server's logging bit.
 */
public class Logger2 {
    /**
     * Static and volatile: one setEnabled call affects every Logger2 at once, on any thread. It
     * starts enabled.
     */
    private static volatile boolean sEnabled = true;
    private final String tag;

    private Logger2(String tag) {
        this.tag = tag;
    }

    public static Logger2 getLogger(String tag) {
        return new Logger2(tag);
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public void debug(String msg) {
        if (sEnabled) {
            Log.d(tag, msg);
        }
    }

    public void warn(String msg) {
        if (sEnabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * Not gated by sEnabled.
     */
    public void error(String msg) {
        Log.e(tag, msg);
    }

    public void error(String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}

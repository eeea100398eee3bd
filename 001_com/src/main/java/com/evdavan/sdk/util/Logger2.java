/*
 * Forwards messages to android.util.Log at debug, info, warn or error level under the caller's
 * tag, all gated by one static switch; the short names d, e and log delegate to debug or error.
 */
package com.evdavan.sdk.util;

import android.util.Log;

/** The SDK's log: android.util.Log under the SDK's tags, silenced by setEnabled(false). */
public class Logger2 {
    /**
     * One flag gates every level, and logging is on until setEnabled(false) is called.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean on) { enabled = on; }

    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log.
     */
    public static void debug(String tag, String msg) { if (enabled) Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg) { debug(tag, msg); }
    public static void info(String tag, String msg) { if (enabled) Log.i(tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { if (enabled) Log.w(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg) { if (enabled) Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { error(tag, msg); }
    public static void log(String tag, String msg) { debug(tag, msg); }
    /**
     * Without a tag the message goes out under the fixed tag "evdavan".
     */
    public static void log(String msg) { debug("evdavan", msg); }
}

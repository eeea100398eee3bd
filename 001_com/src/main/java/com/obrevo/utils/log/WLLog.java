/*
 * The switch and the threshold are global and set by openLog. Each level method checks canLog
 * before writing and writes a null message as the text "null".
 */
package com.obrevo.utils.log;

import android.util.Log;

/** The SDK's log: verbose to info only when opened (openLog), warnings and errors always. */
public class WLLog {

    public static boolean isOpen = false;
    public static int logLevel = Log.VERBOSE;

    public static void openLog(boolean open, int level) {
        isOpen = open;
        logLevel = level;
    }

    private static boolean canLog(int level) {
        // Below WARN, a message also needs a level at or above the threshold: openLog(true,
        // Log.INFO) lets info through but drops debug and verbose. A threshold above WARN never
        // silences warnings.
        return level >= Log.WARN || (isOpen && level >= logLevel);
    }

    public static void v(String tag, String msg) {
        if (canLog(Log.VERBOSE)) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (canLog(Log.DEBUG)) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (canLog(Log.INFO)) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (canLog(Log.WARN)) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (canLog(Log.ERROR)) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (canLog(Log.ERROR)) Log.e(tag, String.valueOf(msg), tr);
    }

    public static void printJson(String tag, String json) {
        d(tag, json);
    }
}

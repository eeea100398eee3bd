package com.brimemex.onesdk.onesdkcore.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * OneSDK log: lines are written only in debug mode. Debug mode is set by the game or by the file
 * onesdk_develop.properties on the external storage.
 */
public class LogUtil {
    private static final String TAG = "OneSDK";
    private static final String DEBUG_FILE = "onesdk_develop.properties";
    private static boolean sDebug;

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void checkDebugFile() {
        try {
            if (new File(Environment.getExternalStorageDirectory(), DEBUG_FILE).exists()) {
                sDebug = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "checkDebugFile: " + e);
        }
    }

    public static void logGameUsedMethod(String method) {
        d(TAG, "game called: " + method);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (sDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}

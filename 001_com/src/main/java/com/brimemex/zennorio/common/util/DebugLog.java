/*
 * Gates Android logging behind one process-wide flag. The flag turns on through setEnabled(true)
 * or when a develop properties file exists at the external storage root. Every log method first
 * refreshes the flag, which can only switch it on, and writes to Log only when it is set. The file
 * is checked once per process and the result is cached, so creating or deleting the file later
 * changes nothing until the process restarts.
 */
package com.brimemex.zennorio.common.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class DebugLog {

    /**
     * Read by every log method and written only by setEnabled.
     */
    private final static AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * Null until the first file check, then holds that result for the life of the process.
     */
    private final static AtomicReference<Boolean> developFlagCache = new AtomicReference<>(null);

    public static void debug(String tag, String message) {
        refreshDebugFlag();
        if (enabled.get()) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        refreshDebugFlag();
        if (enabled.get()) {
            Log.e(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable tr) {
        refreshDebugFlag();
        if (enabled.get()) {
            Log.e(tag, message, tr);
        }
    }

    public static void info(String tag, String message) {
        refreshDebugFlag();
        if (enabled.get()) {
            Log.i(tag, message);
        }
    }

    /**
     * Can only turn logging on: while the file exists, an earlier setEnabled(false) is overridden
     * on the next log call.
     */
    private static void refreshDebugFlag() {
        if (isDevelopFileExists()) {
            setEnabled(true);
        }
    }

    public static boolean isEnabled() {
        refreshDebugFlag();
        return enabled.get();
    }

    /**
     * Synchronized so concurrent first callers do not race on filling the cache. Unmounted storage
     * or a thrown exception counts as no file, and that false result is cached too.
     */
    private static synchronized boolean isDevelopFileExists() {
        if (developFlagCache.get() != null) {
            return developFlagCache.get();
        }
        boolean exists = false;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(path + File.separator + "onesdk_develop.properties");
                exists = file.exists();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        developFlagCache.set(exists);
        return exists;
    }

    /**
     * The file check is ORed in, so setEnabled(false) still leaves logging on while the develop
     * file exists.
     */
    public static void setEnabled(boolean isDebug) {
        enabled.set(isDebug || isDevelopFileExists());
    }

    public static void warn(String tag, String message) {
        refreshDebugFlag();
        if (enabled.get()) {
            Log.w(tag, message);
        }
    }

    public static void warn(String tag, String message, Throwable tr) {
        refreshDebugFlag();
        if (enabled.get()) {
            Log.w(tag, message, tr);
        }
    }
}

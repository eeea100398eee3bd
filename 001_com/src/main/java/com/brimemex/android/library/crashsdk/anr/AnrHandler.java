/*
 * Watches the main thread from a daemon thread. Each round posts a task that sets mTicked, sleeps
 * 5 s, and takes a still-unset flag as a stall. A stall is reported once, and the report flag is
 * cleared when a later round sees a tick. A report first collects the crash environment, then
 * writes the main thread's stack to a time-stamped file in the crash folder. The base handler gets
 * that path only if the write worked. The crash type is traced afterwards either way.
 */
package com.brimemex.android.library.crashsdk.anr;

import android.os.Handler;
import android.os.Looper;

import com.brimemex.android.library.crashsdk.d.DateFormatter;
import com.brimemex.android.library.crashsdk.d.FileUtils;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.sys.CrashHandler;
import com.brimemex.android.library.crashsdk.sys.CrashType;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Watchdog: the main thread must run a posted tick within 5 s, else an ANR is recorded once for
 * that stall.
 */
public class AnrHandler extends CrashHandler {
    private static final long TIMEOUT_MS = 5000;
    /**
     * volatile, so the watchdog sees the value written on the main thread.
     */
    private volatile boolean mTicked;

    private AnrHandler() {
    }

    @Override
    public CrashType getCrashType() {
        return CrashType.ANRCRASH;
    }

    @Override
    public void init() {
        super.init();
        final Handler main = new Handler(Looper.getMainLooper());
        Thread watchdog = new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: a 12 s stall. The check at 5 s finds no tick and reports; the check at
                // 10 s finds none and stays silent. A later round that sees a tick clears the flag
                // for the next stall.
                boolean reported = false;
                while (!Thread.currentThread().isInterrupted()) {
                    mTicked = false;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            mTicked = true;
                        }
                    });
                    try {
                        Thread.sleep(TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends the watchdog for good.
                        return;
                    }
                    if (mTicked) {
                        reported = false;
                    } else if (!reported) {
                        reported = true;
                        // The empty prefix and true flag keep the message to "ANR at least 5000
                        // ms." The stack trace is the main thread's.
                        record(null, Looper.getMainLooper().getThread(),
                                ANRError.New("ANR at least " + TIMEOUT_MS + " ms.", "", true));
                    }
                }
            }
        }, "CrashSDK-anr-watchdog");
        // A daemon thread does not keep the process alive.
        watchdog.setDaemon(true);
        watchdog.start();
    }

    @Override
    protected void record(String threadName, Thread thread, Throwable throwable) {
        crashEnvironment.collect();
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        // The file name is the DateFormatter stamp plus the crash type's suffix, placed in the
        // crash folder.
        String path = getCrashPath() + File.separator + DateFormatter.formatNow() + getCrashType().getCrashSuffix();
        // Passes the path to the base handler only when the file was written.
        if (FileUtils.writeText(path, trace.toString())) {
            super.record(path, thread, throwable);
        }
        // This runs even when writing the file failed.
        NetCoreAPI.INSTANCE.traceCrash(getCrashType().getCrashType());
    }
}

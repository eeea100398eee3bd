package com.brimemex.android.library.crashsdk.anr;

import android.os.Looper;

/**
 * An application-not-responding report, carrying the main thread's stack at that moment.
 */
public class ANRError extends Error {
    private ANRError(String message) {
        super(message);
    }

    /**
     * @param threadPrefix  when not empty, the other threads whose names start with it are named too
     * @param onlyMainThread when false, the message also names the threads found
     */
    public static Throwable New(String message, String threadPrefix, boolean onlyMainThread) {
        Thread main = Looper.getMainLooper().getThread();
        StringBuilder text = new StringBuilder(message);
        if (!onlyMainThread && threadPrefix != null && !threadPrefix.isEmpty()) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread != main && thread.getName().startsWith(threadPrefix)) {
                    text.append(" / ").append(thread.getName());
                }
            }
        }
        ANRError error = new ANRError(text.toString());
        error.setStackTrace(main.getStackTrace());
        return error;
    }
}

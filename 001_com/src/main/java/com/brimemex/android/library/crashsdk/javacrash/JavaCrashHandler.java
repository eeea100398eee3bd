/*
 * Handles uncaught Java exceptions as the process's default handler, passing each one on to the
 * handler installed before it. Each crash gets a stack-trace file named by the current time under
 * the type's crash directory, a matching .env file of the merged crash and running environment,
 * and a trace to the crash server.
 */
package com.brimemex.android.library.crashsdk.javacrash;

import com.brimemex.android.library.crashsdk.d.DateFormatter;
import com.brimemex.android.library.crashsdk.d.EnvironmentBuilder;
import com.brimemex.android.library.crashsdk.d.FileUtils;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.sys.CrashHandler;
import com.brimemex.android.library.crashsdk.sys.CrashType;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches uncaught Java exceptions: writes "<time>.crash" with the stack and "<time>.env" beside it,
 * traces the crash, then hands the exception on to the handler that was installed before.
 */
public class JavaCrashHandler extends CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mPrevious;

    private JavaCrashHandler() {
    }

    @Override
    public CrashType getCrashType() {
        return CrashType.JAVACRASH;
    }

    @Override
    public void init() {
        super.init();
        // Saved before the replacement, so the earlier handler (possibly null) still receives the
        // exceptions afterwards.
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            record(null, thread, throwable);
        } finally {
            if (mPrevious != null) {
                mPrevious.uncaughtException(thread, throwable);
            }
        }
    }

    @Override
    protected void record(String threadName, Thread thread, Throwable throwable) {
        crashEnvironment.collect();
        String name = DateFormatter.formatNow();
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        String path = getCrashPath() + File.separator + name + getCrashType().getCrashSuffix();
        // The recorded report and the .env file need both a written trace and a set context and
        // user strategy; the server trace below runs either way and can wait up to five seconds.
        if (FileUtils.writeText(path, trace.toString()) && runningEnvironment.isValid()) {
            super.record(path, thread, throwable);
            FileUtils.writeText(getEnvironmentDirPath() + File.separator + name + ".env",
                    EnvironmentBuilder.merge(crashEnvironment.toJson(), runningEnvironment.toJson()).toString());
        }
        NetCoreAPI.INSTANCE.traceCrash(getCrashType().getCrashType());
    }
}

/*
 * Common base of the crash handlers. Each handler names its CrashType, which fixes its report
 * directory under the app's files directory in "crashsdk" and appears in its log lines. Its
 * CrashEnvironment and RunningEnvironment turn the moment of the crash and the app and device into
 * JSON for the .env file. Paths and environment data read CrashCore's static context and user
 * strategy.
 */
package com.brimemex.android.library.crashsdk.sys;

import android.os.Build;
import android.os.SystemClock;

import com.brimemex.android.library.crashsdk.b.Logger2;
import com.brimemex.android.library.crashsdk.d.StartupRecorder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Base of the crash handlers: where a type's reports go, the environment written beside each
 * report, and the record of one crash.
 */
public abstract class CrashHandler {
    /**
     * getClass() gives the subclass, so JavaCrashHandler logs under "CrashSDK.JavaCrashHandler".
     */
    protected final Logger2 LOG = Logger2.getLogger("CrashSDK." + getClass().getSimpleName());
    protected final CrashEnvironment crashEnvironment = new CrashEnvironment();
    protected final RunningEnvironment runningEnvironment = new RunningEnvironment();

    public abstract CrashType getCrashType();

    public void init() {
        LOG.debug("init " + getCrashType());
    }

    /** The report at path is complete: remember it for the next upload. */
    protected void record(String path, Thread thread, Throwable throwable) {
        LOG.debug("recorded " + getCrashType() + " of thread " + (thread == null ? "-" : thread.getName()) + ": " + path);
    }

    public String getCrashPath() {
        // Unlike the environment directory, this one is not created here; FileUtils.writeText
        // creates it when a report is written.
        return new File(new File(CrashCore.sContext.getFilesDir(), "crashsdk"), getCrashType().getCrashDirName()).getPath();
    }

    public String getEnvironmentDirPath() {
        File dir = new File(new File(CrashCore.sContext.getFilesDir(), "crashsdk"), "environment");
        dir.mkdirs();
        return dir.getPath();
    }

    /** The moment of the crash, taken when it is caught. */
    public static class CrashEnvironment {
        private long crashTimestamp;

        public void collect() {
            // Seconds since the epoch; until collect runs the value is 0 and isValid is false.
            crashTimestamp = System.currentTimeMillis() / 1000L;
        }

        public boolean isValid() {
            return crashTimestamp > 0;
        }

        public JSONObject toJson() {
            try {
                // runningMillis is uptime now minus the recorded start; with no start recorded, it
                // equals the whole uptime.
                return new JSONObject().put("crashTimestamp", crashTimestamp)
                        .put("runningMillis", SystemClock.uptimeMillis() - StartupRecorder.getStartUptime());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    /** The app and device the crash ran on. */
    public static class RunningEnvironment {
        public boolean isValid() {
            // Guards toJson, which dereferences both.
            return CrashCore.sContext != null && CrashCore.sUserStrategy != null;
        }

        public JSONObject toJson() {
            try {
                // extraInfo is written as "null" when CrashCore has none; a JSONException yields
                // an empty object.
                return new JSONObject().put("appId", CrashCore.sUserStrategy.getAppId())
                        .put("package", CrashCore.sContext.getPackageName())
                        .put("model", Build.MODEL)
                        .put("sdkInt", Build.VERSION.SDK_INT)
                        .put("extraInfo", String.valueOf(CrashCore.INSTANCE.getExtraInfo()));
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }
}

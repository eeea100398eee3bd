/*
 * Records ANRs reported through a native SIGQUIT hook and writes each one to disk. init creates
 * the crash directory and, if the native library loaded in the static block, posts the native
 * registration to the main thread. onANRCatch builds an ANRError and passes it to record. record
 * collects the crash environment and writes the stack trace to a ".anr" file named by crash time.
 * When both environments are valid, it also hands the path to the base class and writes a matching
 * ".env" file. Every record call ends by reporting the crash type through NetCoreAPI, whether or
 * not the write succeeded.
 */
package com.brimemex.android.library.crashsdk.sigquit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brimemex.android.library.crashsdk.anr.ANRError;
import com.brimemex.android.library.crashsdk.d.DateFormatter;
import com.brimemex.android.library.crashsdk.d.EnvironmentBuilder;
import com.brimemex.android.library.crashsdk.d.FileUtils;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.sys.CrashHandler;
import com.brimemex.android.library.crashsdk.sys.CrashType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SigQuitCrashHandler extends CrashHandler {
    private File mSigQuitCrashDir;
    /**
     * Holds the file written by the current record call; later steps in that call use it to name
     * the .env file and, on failure, to delete the crash file.
     */
    private File mSigQuitCrashFile;

    /**
     * Set only by the static block; when false, init still creates the directory but never
     * registers the native hook.
     */
    private static boolean mIsLibraryLoaded;

    private native void registerSigQuit();

    static {
        try {
            System.loadLibrary("Crash-lib");
            mIsLibraryLoaded = true;
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
            mIsLibraryLoaded = false;
        }
    }

    /**
     * No public constructor; CrashCore obtains the handler through a CrashHandlerProvider.
     */
    private SigQuitCrashHandler() {}

    @Override
    public CrashType getCrashType() {
        return CrashType.SIGQUITCRASH;
    }

    public void onANRCatch() {
        LOG.debug("/SigQuitCrashHandler onANRCatch");
        // Records with no thread name or thread; the duration in the message is fixed text, not a
        // measurement.
        Throwable throwable = ANRError.New("ANR at least 5000 ms.", "",false);
        record(null, null, throwable);
    }

    @Override
    public void init() {
        super.init();

        mSigQuitCrashDir = new File(getCrashPath());
        if (!mSigQuitCrashDir.exists()) {
            mSigQuitCrashDir.mkdirs();
        }

        if (!mIsLibraryLoaded){
            LOG.error("/SigQuitCrashHandler load native library failed!");
            return;
        }

        // Registration runs later on the main looper, so init returns and logs before
        // registerSigQuit has been called.
        new Handler(Looper.getMainLooper()).post(() -> registerSigQuitOnMain());
        LOG.debug("======== CrashSDK: SigQuitCrashHandler registerSigQuit Start ========");
    }

    private void registerSigQuitOnMain(){
        try {
            registerSigQuit();
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
            LOG.error("/SigQuitCrashHandler call native method failed!", error);
        }
    }

    @Override
    protected void record(String threadName, Thread thread, Throwable throwable) {
        LOG.debug("========  CrashSDK: SigQuitCrashHandler Error ========");

        crashEnvironment.collect();
        boolean isSuccess = false;
        StringBuilder path = new StringBuilder();
        try {
            JSONObject jsonObject = crashEnvironment.toJson();
            // crashTimestamp is read as seconds and scaled to milliseconds for Date, e.g. 5
            // becomes 5000.
            long timeStamp = jsonObject.getLong("crashTimestamp") * 1000L;

            // Computed up front so it is ready if formatting the crash time yields an empty
            // string.
            String defaultFileName = DateFormatter.formatNow();
            String crashFileName = DateFormatter.format(new Date(timeStamp));

            // Name the file after the crash time, falling back to the current time
            if (!TextUtils.isEmpty(crashFileName)) {
                path.append(mSigQuitCrashDir).append(File.separator).append(crashFileName).append(".anr");
            } else {
                path.append(mSigQuitCrashDir).append(File.separator).append(defaultFileName).append(".anr");
            }

            mSigQuitCrashFile = new File(path.toString());
            if (!mSigQuitCrashFile.exists()) {
                boolean result = mSigQuitCrashFile.createNewFile();
                LOG.debug("/SigQuitCrashHandler.record.createAnrCrashFile result: " + result);
            }

            // FileOutputStream truncates existing content, so a second ANR that formats to the
            // same name replaces the first trace.
            try (PrintWriter pw = new PrintWriter(new FileOutputStream(mSigQuitCrashFile))) {
                throwable.printStackTrace(pw);
            }

            isSuccess = true;
        } catch (JSONException | IOException exception) {
            exception.printStackTrace();
        }

        LOG.debug("/SigQuitCrashHandler crashFile record result: " + isSuccess);

        // If the write failed or either environment is invalid, the base class is never told and
        // no .env is written; a written .anr file stays on disk alone.
        if (isSuccess && crashEnvironment.isValid() && runningEnvironment.isValid()) {
            super.record(path.toString(), thread, throwable);

            // The .env file reuses the crash file's base name, e.g. X.anr pairs with X.env in the
            // environment directory.
            String environmentPath = getEnvironmentDirPath() + File.separator + FileUtils.getNameWithoutSuffix(mSigQuitCrashFile) + ".env";
            String environment = EnvironmentBuilder.merge(crashEnvironment.toJson(), runningEnvironment.toJson()).toString();
            if (FileUtils.writeText(environmentPath, environment)) {
                LOG.debug("/SigQuitCrashHandler.record.environment.result：succeed.");
                LOG.debug("/SigQuitCrashHandler.record.environment.data：" + environment.toString());
            } else {
                // If the environment cannot be written, the crash file is removed so it does not
                // remain without its .env.
                FileUtils.delete(mSigQuitCrashFile);
                LOG.debug("/SigQuitCrashHandler.record.environment.result：failure.");
            }
        }

        // Runs on every path, including a failed write, so each call is reported once.
        boolean isSubmit = NetCoreAPI.INSTANCE.traceCrash(getCrashType().getCrashType());
        LOG.debug("/SigQuitCrashHandler Trace result: " + isSubmit);
    }

    public void release() {

    }

}

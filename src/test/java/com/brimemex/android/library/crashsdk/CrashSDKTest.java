/*
 * Checks that initialising the crash SDK under Robolectric installs its Java uncaught-exception
 * handler and creates its report folders under the app's files directory. A crash passed to that
 * handler is written as a .crash file, with a matching .env file in the environment folder. The
 * crash then reaches the handler that was the default before init. The default handler from before
 * the test is put back after each test, so later tests start with it.
 */
package com.brimemex.android.library.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.open.CrashSDKAPI;
import com.brimemex.android.library.crashsdk.sys.CrashCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashSDKTest {
    /**
     * Captured when the test instance is built, which is before the test installs its own
     * recording handler.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        // Without this, the SDK's handler and the test's lambda would stay the JVM-wide default
        // for every later test in the run.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void initInstallsTheSwitchedHandlersAndAJavaCrashIsWrittenAndHandedOn() throws Exception {
        StandInServer.start();
        Context context = ApplicationProvider.getApplicationContext();
        List<Throwable> handedOn = new ArrayList<>();
        // Set before initCrashSDK, so this recorder is the previous handler that the SDK's handler
        // passes crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));

        CrashSDKAPI.INSTANCE.initCrashSDK(context, "crash-app", "crash-key", NetCoreAPI.Net.NET_MAINLAND);
        File root = new File(context.getFilesDir(), "crashsdk");
        // The sigQuitCrash folder can appear after initCrashSDK returns, so this polls for up to
        // 10 seconds in 20 ms steps; the assert below fails if it never shows up.
        long end = System.currentTimeMillis() + 10000;
        while (!new File(root, "sigQuitCrash").isDirectory() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // switch bit 2: the Java handler, and the SIGQUIT handler on its fallback (no native
        // library) with its report folder
        assertTrue(new File(root, "sigQuitCrash").isDirectory());
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof com.brimemex.android.library.crashsdk.javacrash.JavaCrashHandler);

        // Recorded before the crash, so it must appear in that crash's environment file.
        CrashCore.INSTANCE.reportExtraInfo("level 3");
        // Calls the handler directly instead of throwing, so the test thread survives and can
        // inspect the files.
        installed.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        assertEquals(1, handedOn.size());
        File[] crashes = new File(root, "javaCrash").listFiles();
        assertNotNull(crashes);
        assertEquals(1, crashes.length);
        assertTrue(new String(Files.readAllBytes(crashes[0].toPath())).contains("IllegalStateException: boom"));
        // The environment file shares the crash file's base name, for example "x.crash" pairs with
        // "environment/x.env".
        String name = crashes[0].getName().replace(".crash", ".env");
        String env = new String(Files.readAllBytes(new File(new File(root, "environment"), name).toPath()));
        // Passing env as the message prints the whole file if the check fails.
        assertTrue(env, env.contains("\"appId\":\"crash-app\"") && env.contains("level 3"));
    }
}

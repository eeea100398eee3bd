/*
 * Native crash handler whose init only loads the Crash-lib native library.
 */
package com.brimemex.android.library.crashsdk.nativecrash;

import com.brimemex.android.library.crashsdk.sys.CrashHandler;
import com.brimemex.android.library.crashsdk.sys.CrashType;

/**
 * Native crashes are caught by the library Crash-lib; without it nothing is installed.
 */
public class NativeCrashHandler extends CrashHandler {
    private NativeCrashHandler() {
    }

    @Override
    public CrashType getCrashType() {
        return CrashType.NATIVECRASH;
    }

    @Override
    public void init() {
        super.init();
        try {
            System.loadLibrary("Crash-lib");
        } catch (UnsatisfiedLinkError error) {
            LOG.error("/NativeCrashHandler load native library failed!");
        }
    }
}

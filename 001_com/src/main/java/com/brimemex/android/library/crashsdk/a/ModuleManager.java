package com.brimemex.android.library.crashsdk.a;

import com.brimemex.android.library.crashsdk.sys.CrashCore;

import java.io.File;

/**
 * Prepares the crash SDK's folder under the app's files.
 */
public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        new File(CrashCore.sContext.getFilesDir(), "crashsdk").mkdirs();
    }
}

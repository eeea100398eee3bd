package com.eldanex.bridge.crashsdk;

/** Implemented by the Application of the crash-catch plugin: hands the host its crash catcher. */
public interface CrashCatchHandle {
    ICrashCatch getCrashCatch();

    String getPluginVersion();

    int getPluginBaseVersionCode();
}

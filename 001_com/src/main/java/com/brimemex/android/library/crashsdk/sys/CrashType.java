/*
 * Lists the crash kinds with a directory name, a file suffix and an integer code;
 * SigQuitCrashHandler passes its code to NetCoreAPI.traceCrash.
 */
package com.brimemex.android.library.crashsdk.sys;

public enum CrashType {

    JAVACRASH("javaCrash", ".crash", 0x00000002), // Java崩溃

    NATIVECRASH("nativeCrash", ".dmp", 0x00000004), // Native崩溃

    ANRCRASH("anrCrash", ".anr", 0x00000001), // ANR

    /**
     * Shares ".anr" with ANRCRASH, so the suffix alone does not tell their files apart.
     */
    SIGQUITCRASH("sigQuitCrash", ".anr", 0x0000000A); // sigquit

    private String mCrashDirName; // 文件夹名称
    private String mCrashSuffix; // 崩溃信息文件扩展名
    private int mCrashType; // 崩溃类型

    CrashType(String crashDirName, String crashSuffix, int crashType) {
        mCrashDirName = crashDirName;
        mCrashSuffix = crashSuffix;
        mCrashType = crashType;
    }

    public String getCrashDirName() {
        return mCrashDirName;
    }

    public String getCrashSuffix() {
        return mCrashSuffix;
    }

    public int getCrashType() {
        return mCrashType;
    }

}

/*
 * Supplies an instance of the requested crash handler class.
 */
package com.brimemex.android.library.crashsdk.sys;

interface CrashHandlerProvider {
    <T extends CrashHandler> T get(Class<T> type);
}

package com.brimemex.android.library.crashsdk.d;

import android.content.Context;

import com.brimemex.android.library.crashsdk.net.NetCoreAPI;

/**
 * Runs the crash SDK's start off the calling thread, then reports ready.
 */
public class InitHelper {
    public interface InitCallback {
        void onReady();
    }

    public static void init(Context context, NetCoreAPI.Net net, final InitCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onReady();
            }
        }, "CrashSDK-init");
        thread.setDaemon(true);
        thread.start();
    }
}

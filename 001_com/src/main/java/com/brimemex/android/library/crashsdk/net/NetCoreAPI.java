/*
 * Single client for the crash server. initApp fetches the switch answer synchronously for an
 * InitListener; traceCrash sends one crash type on a worker thread and waits for it briefly. Both
 * go through request, which adds the app id and key from CrashCore's user strategy to the query of
 * a GET on the selected Net's base address.
 */
package com.brimemex.android.library.crashsdk.net;

import android.content.Context;
import android.net.Uri;

import com.brimemex.android.library.crashsdk.net.json.ResponseJSON;
import com.brimemex.android.library.crashsdk.open.UserStrategy;
import com.brimemex.android.library.crashsdk.sys.CrashCore;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The crash server: the switch that decides which handlers run, and the trace of each crash.
 */
public enum NetCoreAPI {
    INSTANCE;

    public enum Net {
        NET_MAINLAND("https://crash-switch.example");

        private final String base;

        Net(String base) {
            this.base = base;
        }

        String base() {
            // A system property of that name, when set, replaces the built-in base address.
            return System.getProperty("url.crash-switch.example", base);
        }
    }

    /**
     * Volatile so a Net chosen by initNet is seen by the trace worker thread.
     */
    private volatile Net mNet = Net.NET_MAINLAND;

    public void initNet(Net net) {
        mNet = net;
    }

    /** Asks the switch on the calling thread and answers the listener there. */
    public void initApp(Context context, InitListener listener) {
        try {
            // Runs on the caller's thread; the package name is encoded here because request
            // appends it as it is.
            String json = request("/crashsdk/switch", Uri.encode(context.getPackageName()));
            listener.onSuccess(new Gson().fromJson(json, ResponseJSON.class));
        } catch (Exception e) {
            // Any failure, including a missing user strategy or bad JSON, goes to onFailure; a
            // null message becomes "null".
            listener.onFailure(String.valueOf(e.getMessage()));
        }
    }

    /** Reports one crash of the given type; true when the server took it. */
    public boolean traceCrash(final int crashType) {
        // One-element array so the worker thread can hand its result back to this method.
        final boolean[] taken = new boolean[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseJSON answer = new Gson().fromJson(request("/crashsdk/trace", "&type=" + crashType),
                            ResponseJSON.class);
                    taken[0] = answer != null && answer.getCode() == 0;
                } catch (Exception e) {
                    taken[0] = false;
                }
            }
        }, "CrashSDK-trace");
        thread.start();
        try {
            // Waits at most five seconds; the method then returns whatever taken[0] holds, which
            // is false unless the worker has set it.
            thread.join(5000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
        return taken[0];
    }

    private String request(String path, String extra) throws IOException {
        UserStrategy strategy = CrashCore.sUserStrategy;
        String query = "?appId=" + Uri.encode(strategy.getAppId()) + "&appKey=" + Uri.encode(strategy.getAppKey());
        // Example: traceCrash(4) gives "?appId=..&appKey=..&type=4", while the switch path gets
        // "&package=" plus the encoded package name.
        if (path.endsWith("switch")) {
            query += "&package=" + extra;
        } else {
            query += extra;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(mNet.base() + path + query).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}

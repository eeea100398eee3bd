package com.brimemex.fatigue.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.RequestCommon;

/**
 * The OneFunction server (cdkey, redeem, roles, sessions) and one shared signed sender for it.
 */
public final class FunctionHost {
    private static RequestSender sSender;

    private FunctionHost() {
    }

    public static String url(String path) {
        return System.getProperty("url.onefunction-api.example", "https://onefunction-api.example") + path;
    }

    public static synchronized <T> void post(Context context, String path, RequestCommon body, String appKey,
                                             Class<T> type, Response.Listener<T> listener,
                                             Response.ErrorListener errorListener) {
        if (sSender == null) {
            sSender = new RequestSender(context);
        }
        sSender.send(url(path), body, appKey == null ? "" : appKey, type, listener, errorListener);
    }

    /** The message of a failed request, for the callbacks. */
    public static String message(VolleyError error) {
        return error.getMessage() == null ? "network error" : error.getMessage();
    }
}

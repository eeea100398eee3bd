/*
 * Posts a single analytics event through OneSDKCore's shared request queue, adding the event name
 * and the current app, channel and user ids to the caller's fields. Nothing is sent when no game
 * activity is registered, and the result is only logged, so callers get no feedback.
 * InnerAnalyticsAPI and OneSDKAnalyticsAPI build the field maps and call send.
 */
package com.brimemex.onesdk.analytics;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.net.OneSDKRequest;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one OneSDK analytics event (fire and forget) to the OneSDK server.
 */
final class AnalyticsSender {
    private AnalyticsSender() {
    }

    static void send(String event, Map<String, String> fields) {
        Activity activity = OneSDKContext.getGameActivity();
        // The activity provides the context for the request queue; without one the event is
        // dropped.
        if (activity == null) {
            return;
        }
        // Copying lets the fixed fields be added even to an unmodifiable map such as
        // Collections.singletonMap, and leaves the caller's map untouched.
        Map<String, String> params = new HashMap<>(fields);
        // The fixed fields are put after the caller's, so they replace any caller field with the
        // same name.
        params.put("event", event);
        params.put("appId", String.valueOf(OneSDKCore.getInstance().getAppId()));
        params.put("channelId", String.valueOf(OneSDKCore.getInstance().getChannelId()));
        // userId is an empty string, not null, when there is no account, so it passes the null
        // filter below.
        params.put("userId", OneSDKCore.getInstance().getUserId());
        // a form carries no empty (null) field
        params.values().removeIf(value -> value == null);
        // The cleaned fields go to the request builder through setHeaders, the same way
        // OneSDKCore.post sends its params.
        OneSDKCore.getInstance().send(activity, new OneSDKRequest.RequestBuilder<NewApiResponseCommon>()
                .setMethod(Request.Method.POST)
                .setUrl(OneSDKCore.serverUrl("/sdkapi/analytics"))
                .setHeaders(params)
                .setResponseClass(NewApiResponseCommon.class)
                .setSuccessListener(new Response.Listener<NewApiResponseCommon>() {
                    @Override
                    public void onResponse(NewApiResponseCommon response) {
                        LogUtil.d("OneSDKAnalytics", event + " sent");
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.d("OneSDKAnalytics", event + " not sent: " + error);
                    }
                })
                .build());
    }
}

/*
 * Sends a POST to the OneSDK server through OneSDKCore and routes the outcome to a single
 * Listener. A parsed NewApiResponseCommon goes to onResponse, a null result goes to onFailure, and
 * a Volley error goes to onError. The caller's map is changed in place: appId is added and null
 * values are removed before the request is built.
 */
package com.brimemex.onesdk.onesdkcore.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.net.OneSDKRequest;

import java.util.Map;

/**
 * A form POST to the OneSDK server whose answer goes to one listener: the response, a failure
 * (no answer body) or a network error.
 */
class OneSDKPost {
    interface Listener {
        void onError(VolleyError error);

        void onResponse(NewApiResponseCommon response);

        void onFailure(String message);
    }

    static void send(Context context, String path, Map<String, String> params, final Listener listener) {
        // Puts appId before the null sweep, so it overwrites any appId the caller set. The map
        // must be mutable, because put and removeIf change it in place.
        params.put("appId", String.valueOf(OneSDKCore.getInstance().getAppId()));
        // a form carries no empty (null) field
        params.values().removeIf(value -> value == null);
        // The parameters travel through setHeaders, that is, as request headers.
        OneSDKCore.getInstance().send(context, new OneSDKRequest.RequestBuilder<NewApiResponseCommon>()
                .setMethod(Request.Method.POST)
                .setUrl(OneSDKCore.serverUrl(path))
                .setHeaders(params)
                .setResponseClass(NewApiResponseCommon.class)
                .setSuccessListener(new Response.Listener<NewApiResponseCommon>() {
                    @Override
                    public void onResponse(NewApiResponseCommon response) {
                        // A null parsed response never reaches onResponse; it is reported as a
                        // failure with the message "response empty".
                        if (response == null) {
                            listener.onFailure("response empty");
                        } else {
                            listener.onResponse(response);
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error);
                    }
                })
                .build());
    }
}

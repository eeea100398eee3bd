/*
 * A Volley request whose form parameters are the body's map plus a signature, and whose response
 * is parsed as JSON into a given class with Gson. Builder.build checks that every field was set,
 * merges the body map with the sign, and calls the private constructor. Volley then calls
 * parseNetworkResponse off the main thread, which logs timing, decodes the body and returns either
 * the typed object or an error for delivery to the listeners.
 */
package com.brimemex.fatigue.network;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.android.volley.plus.RequestPro;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.util.Logger2;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends RequestPro<T> {
    private Class<T> responseClass;

    private void logTiming(NetworkResponse networkResponse) {
        try {
            // With both headers present, requestTime takes the received time and reponseTime the
            // sent time, so delay is received minus sent (1700 - 1500 = 200 ms). Any parse failure
            // is caught, so logging cannot break response parsing.
            long requestTime = System.currentTimeMillis();
            long reponseTime = 0;
            if (networkResponse.headers != null && networkResponse.headers.containsKey("X-Android-Sent-Millis") && networkResponse.headers.containsKey("X-Android-Received-Millis")) {
                String requestTimeStr = networkResponse.headers.get("X-Android-Received-Millis");
                String responseTimeStr = networkResponse.headers.get("X-Android-Sent-Millis");
                if (requestTimeStr != null && responseTimeStr != null) {
                    requestTime = Long.parseLong(requestTimeStr);
                    reponseTime = Long.parseLong(responseTimeStr);
                }
            }
            int delay = (int) (requestTime - reponseTime);
            Logger2.debug("FatiguePlatform Request", "delay = " + delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Only an error whose message is exactly empty is replaced by a VolleyError with no
        // message; a null or non-empty message gets the default handling.
        if (error.getMessage() != null && "".equals(error.getMessage())) {
            return new VolleyError();
        }
        return super.parseNetworkError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            logTiming(response);
            Logger2.debug("FatiguePlatform Request", "jsonString=" + jsonString);
            // An empty body is reported as an error with an empty message rather than handed to
            // Gson.
            if (TextUtils.isEmpty(jsonString)) {
                return Response.error(new VolleyError(""));
            }
            // Malformed JSON or a type mismatch makes Gson throw, which is caught below as a
            // ParseError. A body of "null" yields a successful null result. The parsed cache
            // headers let Volley cache the response.
            return Response.success(new Gson().fromJson(jsonString, responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Private so requests are built only through Builder.build, which has already checked every
     * argument.
     */
    private GsonRequest(int httpMethod, String url, Map<String, String> params, Response.Listener<T> successListener, Response.ErrorListener errorListener, Class<T> responseClass) {
        super(httpMethod, url, params, successListener, errorListener);
        this.responseClass = responseClass;
    }

    private static class RequestParams<T> {
        // Request.Method.POST
        private int httpMethod = 1;
        private String url;
        private String sign;
        private RequestCommon requestBody;
        private Response.Listener<T> successListener;
        private Response.ErrorListener errorListener;
        private Class<T> responseClass;
    }

    public static class Builder<T> {
        /**
         * No setter changes httpMethod, so every built request uses the default in RequestParams.
         */
        private RequestParams<T> params;

        public Builder() {
            params = new RequestParams<>();
        }

        public Builder<T> setResponseClass(Class<T> responseClass) {
            this.params.responseClass = responseClass;
            return this;
        }

        public Builder<T> setSign(String sign) {
            this.params.sign = sign;
            return this;
        }

        public Builder<T> setUrl(String url) {
            this.params.url = url;
            return this;
        }

        public Builder<T> setSuccessListener(Response.Listener<T> listener) {
            this.params.successListener = listener;
            return this;
        }

        public Builder<T> setErrorListener(Response.ErrorListener listener) {
            this.params.errorListener = listener;
            return this;
        }

        public Builder<T> setRequestBody(RequestCommon data) {
            params.requestBody = data;
            return this;
        }

        public GsonRequest<T> build() {
            // Throws IllegalArgumentException for the first unset value, in this order; an empty
            // url or sign counts as unset.
            if (TextUtils.isEmpty(params.url)) {
                throw new IllegalArgumentException("url not set");
            }
            if (TextUtils.isEmpty(params.sign)) {
                throw new IllegalArgumentException("sign not set");
            }
            if (params.successListener == null) {
                throw new IllegalArgumentException("successListener not set");
            }
            if (params.errorListener == null) {
                throw new IllegalArgumentException("errorListener not set");
            }
            if (params.responseClass == null) {
                throw new IllegalArgumentException("responseClass not set");
            }
            if (params.requestBody == null) {
                throw new IllegalArgumentException("requestBody not set");
            }
            // The sign is put after the body map, so it replaces any sign key the map already
            // held; 11 is only the initial capacity.
            Map<String, String> allParams = new HashMap<>(11);
            allParams.putAll(params.requestBody.getMap());
            allParams.put("sign", params.sign);
            return new GsonRequest<T>(params.httpMethod, params.url, allParams, params.successListener, params.errorListener, params.responseClass);
        }
    }
}

/*
 * Builds Volley requests whose JSON response bodies Gson turns into instances of a class the
 * caller supplies. RequestBuilder collects the URL, method, headers, listeners and response class
 * in its own RequestParams. build() checks the required ones and passes them to the OneSDKRequest
 * constructor, which copies them into the request's RequestParams. Volley then calls
 * parseNetworkResponse to turn the raw bytes into T, or parseNetworkError on failure, before
 * delivering the result to the success or error listener.
 */
package com.brimemex.onesdk.onesdkcore.net;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.android.volley.plus.RequestPro;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class OneSDKRequest<T> extends RequestPro<T> {

    /**
     * Private copy of the constructor arguments. Within this class only url and responseClass are
     * read again, by getCacheKey and parseNetworkResponse.
     */
    private final RequestParams<T> params = new RequestParams<>();

    /**
     * Takes a Volley method code, such as 0 for GET. The same values go both to RequestPro and
     * into params.
     */
    public OneSDKRequest(int method, String url, Map<String, String> headers, Response.Listener<T> successListener,
                         Response.ErrorListener errorListener, Class<T> responseClass) {
        super(method, url, headers, successListener, errorListener);
        this.params.responseClass = responseClass;
        this.params.headers = headers;
        this.params.method = method;
        this.params.url = url;
        this.params.successListener = successListener;
        this.params.errorListener = errorListener;
    }

    /**
     * Cache entries are keyed by URL alone, so two requests to the same URL with different methods
     * or headers share one cache entry.
     */
    @Override
    public String getCacheKey() {
        return this.params.url;
    }

    /**
     * A failure whose message is exactly "empty" is logged and replaced by a new VolleyError with
     * no message or response. Any other error is logged and handed to the default Volley parsing.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.getMessage() != null
                && volleyError.getMessage().equals("empty")) {
            LogUtil.d("OneSDKRequest", "VolleyError : Response empty");
            return new VolleyError();
        }
        LogUtil.d("OneSDKRequest", "VolleyError : " + volleyError.getMessage());
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body with the charset named in the Content-Type header, and Volley's
            // parser falls back to ISO-8859-1 when none is given. An unknown charset name raises
            // UnsupportedEncodingException, which is caught below and returned as a ParseError.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            LogUtil.d("OneSDKRequest", "resp String :\n" + json);
            // TextUtils.isEmpty catches a zero-length body, so an empty reply reaches the error
            // listener as "response empty" instead of being handed to Gson.
            if (TextUtils.isEmpty(json)) {
                return Response.error(new VolleyError("response empty"));
            }
            // Gson maps the JSON text onto responseClass, and the cache entry is derived from the
            // response's own cache headers.
            return Response.success(new Gson().fromJson(json, params.responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Fluent builder. Each setter overwrites any earlier value and returns this, so the calls may
     * come in any order before build().
     */
    public static class RequestBuilder<T> {

        private final RequestParams<T> params = new RequestParams<>();

        public RequestBuilder<T> setMethod(int method) {
            this.params.method = method;
            return this;
        }

        public RequestBuilder<T> setErrorListener(Response.ErrorListener errorListener) {
            this.params.errorListener = errorListener;
            return this;
        }

        public RequestBuilder<T> setSuccessListener(Response.Listener<T> successListener) {
            this.params.successListener = successListener;
            return this;
        }

        public RequestBuilder<T> setResponseClass(Class<T> responseClass) {
            this.params.responseClass = responseClass;
            return this;
        }

        public RequestBuilder<T> setUrl(String url) {
            this.params.url = url;
            return this;
        }

        public RequestBuilder<T> setHeaders(Map<String, String> header) {
            this.params.headers = header;
            return this;
        }

        /**
         * The url, both listeners and responseClass are required, and a missing one raises
         * IllegalArgumentException naming it. The method defaults to 0 and the headers may stay
         * null.
         */
        public OneSDKRequest<T> build() {
            if (TextUtils.isEmpty(this.params.url)) {
                throw new IllegalArgumentException("url not set");
            }
            if (this.params.successListener == null) {
                throw new IllegalArgumentException("successListener not set");
            }
            if (this.params.errorListener == null) {
                throw new IllegalArgumentException("errorListener not set");
            }
            if (this.params.responseClass == null) {
                throw new IllegalArgumentException("responseClass not set");
            }
            return new OneSDKRequest<>(this.params.method, this.params.url, this.params.headers,
                    this.params.successListener, this.params.errorListener, this.params.responseClass);
        }
    }

    /**
     * Plain holder used by both the builder and the request. Its private fields are reachable from
     * the enclosing OneSDKRequest because Java opens nested-class members to their outer class.
     */
    public static class RequestParams<T> {

        /**
         * 0 is Volley's GET, used when setMethod is never called.
         */
        private int method = 0;
        private Response.ErrorListener errorListener;
        private Response.Listener<T> successListener;
        private Class<T> responseClass;
        private String url;
        private Map<String, String> headers;
    }
}

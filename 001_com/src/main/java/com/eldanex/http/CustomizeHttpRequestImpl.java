/*
 * Builds and caches the OkHttp client for one request configuration: the nested Builder fills a
 * RequestParams object, create() hands that same object to the constructor, and getOkHttpClient()
 * turns it into a client on first call. The client starts from the base class's
 * createOkHttpBuilder and then gets the retry flag, three timeouts and an optional event listener.
 * Because the params object is shared by reference, Builder setters called after create() still
 * change this request's settings, but only until the client has been built.
 */
package com.eldanex.http;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

import sdk.common.http.BaseHttpRequest;
import sdk.common.http.HttpUtils;
import sdk.common.http.RequestParams;

public class CustomizeHttpRequestImpl extends BaseHttpRequest {

    public OkHttpClient client;
    public RequestParams mRequestParams;
    public static final String TAG = HttpUtils.buildLogTAG("CustomizeHttpRequest");

    public CustomizeHttpRequestImpl(RequestParams rp){
        this.mRequestParams = rp;
    }

    /**
     * Timeouts are read as seconds, so setTimeout_connect(10) gives a 10-second connect timeout. A
     * null eventListener leaves the builder's own listener setting unchanged.
     */
    private OkHttpClient createOkHttpClient() {
        Log.d(TAG, "createOkHttpClient: " + mRequestParams);
        OkHttpClient.Builder okHttpBuilder = createOkHttpBuilder("CustomizeHttpRequest");
        okHttpBuilder.retryOnConnectionFailure(mRequestParams.retryOnConnectionFailure);
        okHttpBuilder.connectTimeout(mRequestParams.connectTimeout, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(mRequestParams.readTimeout, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(mRequestParams.writeTimeout, TimeUnit.SECONDS);
        //eventListener
        if (mRequestParams.eventListener != null) {
            okHttpBuilder.eventListener(mRequestParams.eventListener);
        }
        return okHttpBuilder.build();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // The client is built once and reused, so later edits to mRequestParams do not reach a
        // client that already exists.
        if (client == null) {
            client = createOkHttpClient();
        }
        return client;
    }

    @Override
    public void setOkHttpClient(OkHttpClient client) {
    }

    public static class Builder {

        public RequestParams mRequestParams;

        public Builder() {
            mRequestParams = new RequestParams();
        }

        public Builder setTimeout_connect(long t) {
            mRequestParams.connectTimeout = t;
            return this;
        }

        public Builder setTimeout_read(long t) {
            mRequestParams.readTimeout = t;
            return this;
        }

        public Builder setTimeout_wirte(long t) {
            mRequestParams.writeTimeout = t;
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            mRequestParams.retryOnConnectionFailure = retry;
            return this;
        }

        public Builder setTag(String userTag) {
            mRequestParams.tag = userTag;
            return this;
        }

        public Builder setListener(EventListener eventListener) {
            mRequestParams.eventListener = eventListener;
            return this;
        }

        /**
         * Passes the builder's own RequestParams instance rather than a copy, so calling create()
         * twice on one Builder yields two requests that share the same settings object.
         */
        public CustomizeHttpRequestImpl create() {
            return new CustomizeHttpRequestImpl(mRequestParams);
        }
    }
}

/*
 * Process-wide holder of shared HTTP request clients, reached through getInstance. It keeps one
 * client per timeout profile plus a lazily built client for background work. Each getter returns
 * its field and recreates it only if the field has been set to null, so callers share one client
 * per profile. The debug flag is plain state that other code reads through isDebugMode.
 */
package com.eldanex.http;

import android.util.Log;

import uka.hqb.kgp.coq;
import uka.hqb.kgp.exd;
import uka.hqb.kgp.pnt;
import uka.hqb.kgp.wec;
import uka.hqb.kgp.xkf;

/**
 * http请求工厂
 */
public class HttpRequestFactory {

    public static final String TAG = wec.uka("HttpRequestFactory");
    public HttpRequestProtocol mShortTimeoutHttpRequest = new xkf();
    public HttpRequestProtocol mDefaultTimeoutHttpRequest = new exd();
    public HttpRequestProtocol mLongTimeoutHttpRequest = new pnt();

    // 定义连接时间超时
    public HttpRequestProtocol m1SecConnectTimeoutHttpRequest = new coq();

    /**
     * Unlike the other clients, this one is not created eagerly; the first
     * getWorkManagerHttpRequest call builds it.
     */
    public CustomizeHttpRequestImpl mWorkManagerHttpRequest;
    public boolean debugMode = false;


    static {
        Log.d(TAG, "httpVersion=1.0.1");
    }

    /**
     * The holder class defers construction until getInstance is first called, and JVM class
     * initialization yields a single instance without explicit locking.
     */
    private static final class InstanceHolder {
        public static final HttpRequestFactory INSTANCE = new HttpRequestFactory();
    }

    public static final HttpRequestFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Same pattern as the other getters: a field a caller has set to null is rebuilt here, rather
     * than null being returned.
     */
    public HttpRequestProtocol get1SecTimeoutHttpRequest() {
        if (m1SecConnectTimeoutHttpRequest == null) {
            m1SecConnectTimeoutHttpRequest = new coq();
        }
        return m1SecConnectTimeoutHttpRequest;
    }

    public HttpRequestProtocol getDefaultTimeoutHttpRequest() {
        if(mDefaultTimeoutHttpRequest == null){
            mDefaultTimeoutHttpRequest = new exd();
        }
        return mDefaultTimeoutHttpRequest;
    }

    public HttpRequestProtocol getLongTimeoutHttpRequest() {
        if(mLongTimeoutHttpRequest == null){
            mLongTimeoutHttpRequest = new pnt();
        }
        return mLongTimeoutHttpRequest;
    }

    public HttpRequestProtocol getShortTimeoutHttpRequest() {
        if(mShortTimeoutHttpRequest == null){
            mShortTimeoutHttpRequest = new xkf();
        }
        return mShortTimeoutHttpRequest;
    }

    public HttpRequestProtocol getWorkManagerHttpRequest() {
        if (mWorkManagerHttpRequest == null) {
            // Built once with retryOnConnectionFailure(false) and a fixed tag, then reused by
            // every later call.
            mWorkManagerHttpRequest = new CustomizeHttpRequestImpl.Builder()
                    .retryOnConnectionFailure(false)
                    .setTag("WorkManagerHttpRequest")
                    .create();
        }
        return mWorkManagerHttpRequest;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

}

/*
 * Hands out shared request objects, one per timeout profile. Each is created on first access and
 * reused on every later call. Four profiles come from classes in app.http. The WorkManager profile
 * is built here with connection-failure retry turned off and a fixed tag.
 */
package com.obrevo.http

import app.http.DefaultRequest
import app.http.IspRequest
import app.http.LongTimeoutHttpRequest
import app.http.ShortTimeoutHttpRequest
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

object HttpRequestFactory {
    val TAG = WLCGTAGUtils.buildHttpLogTAG("HttpFactory")
    /**
     * These backing fields stay null until their getter runs; nothing here clears them once set.
     */
    private var mDefaultTimeoutHttpRequest: HttpRequestProtocol? = null
    private var mLongTimeoutHttpRequest: HttpRequestProtocol? = null
    private var mShortTimeoutHttpRequest: HttpRequestProtocol? = null
    /**
     * Stored as the concrete class, but the getter exposes it only as HttpRequestProtocol.
     */
    private var mWorkManagerHttpRequest: CustomizeHttpRequestImpl? = null
    var isDebugMode = false

    /**
     * 默认超时的http请求，首次使用时创建
     * @return HttpRequestProtocol
     */
    val defaultTimeoutHttpRequest: HttpRequestProtocol
        get() {
            if (mDefaultTimeoutHttpRequest == null) {
                mDefaultTimeoutHttpRequest = DefaultRequest()
            }
            return mDefaultTimeoutHttpRequest!!
        }

    /**
     * 长超时的http请求，首次使用时创建
     * @return HttpRequestProtocol
     */
    val longTimeoutHttpRequest: HttpRequestProtocol
        get() {
            if (mLongTimeoutHttpRequest == null) {
                mLongTimeoutHttpRequest = LongTimeoutHttpRequest()
            }
            return mLongTimeoutHttpRequest!!
        }

    /**
     * 短超时的http请求，首次使用时创建
     * @return HttpRequestProtocol
     */
    val shortTimeoutHttpRequest: HttpRequestProtocol
        get() {
            if (mShortTimeoutHttpRequest == null) {
                mShortTimeoutHttpRequest = ShortTimeoutHttpRequest()
            }
            return mShortTimeoutHttpRequest!!
        }
    private var m1SecConnectTimeoutHttpRequest: HttpRequestProtocol? = null
    /**
     * 1秒连接超时的http请求，首次使用时创建
     * @return HttpRequestProtocol
     */
    fun get1SecTimeoutHttpRequest(): HttpRequestProtocol {
        if (m1SecConnectTimeoutHttpRequest == null) {
            m1SecConnectTimeoutHttpRequest = IspRequest()
        }
        return m1SecConnectTimeoutHttpRequest!!
    }

    /**
     * WorkManager使用的http请求，连接失败时不重试
     * @return HttpRequestProtocol
     */
    val workManagerHttpRequest: HttpRequestProtocol
        get() {
            if (mWorkManagerHttpRequest == null) {
                // With retry disabled, a failed connection is reported once to the callback
                // instead of being retried by OkHttp.
                mWorkManagerHttpRequest = CustomizeHttpRequestImpl.Builder()
                    .retryOnConnectionFailure(false)
                    .setTag("WorkManagerHttpRequest")
                    .create()
            }
            return mWorkManagerHttpRequest!!
        }

    /**
     * Runs once, when the object is first accessed, and logs a version string.
     */
    init {
        WLLog.d(TAG, "httpVersion=1.0.1")
    }
}

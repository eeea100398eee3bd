/*
 * Builds an OkHttpClient whose retry, timeouts, DNS, interceptor and event listener come from a
 * RequestParams object filled through the nested Builder. The Builder owns one RequestParams, and
 * each setter writes into it and returns the Builder for chaining. create passes that same
 * instance to the private constructor. createOkHttpClient, an override from BaseHttpRequest,
 * applies those params on top of the builder from createOkHttpBuilder, and adds the optional parts
 * only when they are non-null.
 */
package com.obrevo.http

import app.http.BaseHttpRequest
import app.http.RequestParams
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * OkHttpClient的二次封装，定制化http请求
 */
class CustomizeHttpRequestImpl private constructor(private val mRequestParams: RequestParams) :
    BaseHttpRequest() {

    private val TAG = WLCGTAGUtils.buildHttpLogTAG("CustomRequest")

    override fun createOkHttpClient(): OkHttpClient {
        WLLog.d(TAG, "createOkHttpClient: $mRequestParams")
        // Each timeout is read as milliseconds, so a value of 3000 gives a three-second limit for
        // connect, read and write separately.
        val builder =
            createOkHttpBuilder("CustomRequest")
                .retryOnConnectionFailure(mRequestParams.retryOnConnectionFailure)
                .connectTimeout(mRequestParams.timeoutConnect, TimeUnit.MILLISECONDS)
                .readTimeout(mRequestParams.timeoutRead, TimeUnit.MILLISECONDS)
                .writeTimeout(mRequestParams.timeoutWrite, TimeUnit.MILLISECONDS)
        // 自定义dns解析器
        mRequestParams.customDns?.let { builder.dns(it) }
        // 添加自定义拦截器
        mRequestParams.customInterceptor?.let { builder.addInterceptor(it) }
        // 添加事件监听
        mRequestParams.eventListener?.let { builder.eventListener(it) }
        return builder.build()
    }

    class Builder {
        private val mRequestParams: RequestParams = RequestParams()

        fun create(): CustomizeHttpRequestImpl {
            // The params object is passed by reference. Setters called on this Builder after
            // create can still change what createOkHttpClient reads.
            return CustomizeHttpRequestImpl(mRequestParams)
        }

        fun setTag(tag: String?): Builder {
            mRequestParams.tag = tag
            return this
        }

        fun setTimeout_connect(timeout_connect: Long): Builder {
            mRequestParams.timeoutConnect = timeout_connect
            return this
        }

        fun setTimeout_read(timeout_read: Long): Builder {
            mRequestParams.timeoutRead = timeout_read
            return this
        }

        fun setTimeout_wirte(timeout_write: Long): Builder {
            mRequestParams.timeoutWrite = timeout_write
            return this
        }

        fun setDns(dns: Dns?): Builder {
            mRequestParams.customDns = dns
            return this
        }

        /**
         * Unlike the DNS and interceptor setters, this one takes a non-null listener, so the
         * listener can be replaced but not cleared through the Builder.
         */
        fun setListener(listener: EventListener): Builder {
            mRequestParams.eventListener = listener
            return this
        }

        fun setCustomInterceptor(customInterceptor: Interceptor?): Builder {
            mRequestParams.customInterceptor = customInterceptor
            return this
        }

        /**
         * OkHttp默认是自动设置重试拦截器，去掉默认设置，传入false
         * @param retryOnConnectionFailure false
         * @return Builder
         */
        fun retryOnConnectionFailure(retryOnConnectionFailure: Boolean): Builder {
            mRequestParams.retryOnConnectionFailure = retryOnConnectionFailure
            return this
        }
    }
}

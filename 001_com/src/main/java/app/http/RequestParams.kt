/*
 * Groups the settings for a customised HTTP client: connect, read and write timeouts (each 2000 by
 * default), whether to retry after a connection failure (true by default), and an optional event
 * listener, tag, interceptor and DNS resolver, all null until set.
 */
package app.http

import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Interceptor

/**
 * 自定义HTTP请求参数实体类
 */
internal class RequestParams {
    var timeoutConnect: Long = 2000L
    var timeoutRead: Long = 2000L
    var timeoutWrite: Long = 2000L
    var retryOnConnectionFailure = true
    var eventListener: EventListener? = null
    var tag: String? = null
    var customInterceptor: Interceptor? = null
    var customDns: Dns? = null

    override fun toString(): String {
        return "CustomizeHttpRequestParams{" +
            "timeout_connect=" + timeoutConnect +
            ", timeout_read=" + timeoutRead +
            ", timeout_write=" + timeoutWrite +
            ", retryOnConnectionFailure=" + retryOnConnectionFailure +
            ", eventListener=" + eventListener +
            ", tag='" + tag + '\'' +
            ", customInterceptor=" + customInterceptor +
            ", customDns=" + customDns +
            '}'
    }
}

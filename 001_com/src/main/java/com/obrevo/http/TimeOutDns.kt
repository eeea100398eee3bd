/*
 * Resolves host names on a new thread for each lookup and waits at most the configured timeout, so
 * a stalled system lookup can't block OkHttp indefinitely. Any failure, including the timeout, is
 * rethrown as UnknownHostException with the original cause attached.
 */
package com.obrevo.http

import androidx.annotation.Keep
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import okhttp3.Dns

/**
 * 自定义dns解析，超时未完成则解析失败
 */
@Keep
class TimeOutDns : Dns {

    //解析失败或超时时抛出UnknownHostException
    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            //在子线程中解析 域名 -> ip
            val future = FutureTask {
                val ipAddresses = InetAddress.getAllByName(hostname).toList()
                ipAddresses
            }
            Thread(future).start()
            // On timeout, get stops waiting and throws TimeoutException, but the resolving thread
            // keeps running.
            future.get(mTimeout, mTimeUnit)
        } catch (e: Exception) {
            WLLog.e(TAG, "lookup has exception: $e")
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                .also { it.initCause(e) }
        }
    }

    private val TAG = WLCGTAGUtils.buildHttpLogTAG("TimeOutDns")
    private var mTimeout: Long
    private var mTimeUnit: TimeUnit

    /**
     * 使用毫秒为单位，创建dns解析器
     * @param timeoutMs 毫秒
     */
    constructor(timeoutMs: Long) {
        // This form reads its value as milliseconds, so 2000 waits two seconds.
        mTimeout = timeoutMs;
        mTimeUnit = TimeUnit.MILLISECONDS
    }

    /**
     * @param timeout timeout
     * @param timeUnit unit
     */
    constructor(timeout: Long, timeUnit: TimeUnit) {
        mTimeout = timeout
        mTimeUnit = timeUnit
    }
}

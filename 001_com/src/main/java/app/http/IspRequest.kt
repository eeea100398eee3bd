/*
 * Builds the OkHttpClient for the ISP lookup. It uses a 1-second connect and DNS limit and
 * 2-second read and write limits. It does not retry on connection failure, and it reports call
 * events to a DefaultEventListener.
 */
package app.http

import com.obrevo.http.TimeOutDns
import com.obrevo.utils.WLCGTAGUtils
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * 获取 ISP 的网络请求
 */
class IspRequest : BaseHttpRequest() {

    init {
        WLCGTAGUtils.buildHttpLogTAG("getIsp")
    }

    override fun createOkHttpClient(): OkHttpClient {
        return createOkHttpBuilder("DefaultRequest")
            .connectTimeout(1, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .eventListener(DefaultEventListener())
            .dns(TimeOutDns(1, TimeUnit.SECONDS))
            .build()
    }
}

/*
 * Builds the OkHttpClient for general API calls from the shared base builder, with 2-second
 * connect, read and write timeouts.
 */
package app.http

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * API 网络请求
 */
class DefaultRequest : BaseHttpRequest() {

    override fun createOkHttpClient(): OkHttpClient {
        return createOkHttpBuilder("DefaultRequest")
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.SECONDS)
            .build()
    }
}

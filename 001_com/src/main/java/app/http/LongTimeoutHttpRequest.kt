/*
 * Supplies a client with 20-second connect, read and write timeouts, built from the shared
 * builder, so debug logging is tagged LongHttpRequest.
 */
package app.http

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class LongTimeoutHttpRequest : BaseHttpRequest() {
    override fun createOkHttpClient(): OkHttpClient {
        return createOkHttpBuilder("LongHttpRequest")
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }
}

/*
 * Supplies a client with 2-second connect, read and write timeouts and, unlike the base class,
 * lets callers replace that client through setOkHttpClient.
 */
package app.http

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class ShortTimeoutHttpRequest : BaseHttpRequest() {
    override fun createOkHttpClient(): OkHttpClient {
        return createOkHttpBuilder("ShortHttpRequest")
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.SECONDS)
            .build()
    }

    override fun setOkHttpClient(client: OkHttpClient) {
        this.client = client
    }
}

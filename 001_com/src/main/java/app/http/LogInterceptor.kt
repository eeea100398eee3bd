/*
 * Logs each HTTP exchange without consuming it. The request body is copied into a buffer and
 * decoded. The call goes on down the chain, and its duration is measured in milliseconds. The
 * response body is then buffered in full, and a clone of that buffer is decoded. Method, headers,
 * URL, request body, time, status code and response text go to WLLog as one debug message under
 * this interceptor's tag.
 */
package app.http

import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit

/**
 * 拦截器，用于打印日志
 */
internal class LogInterceptor constructor(tag: String) : Interceptor {

    private var tag = WLCGTAGUtils.buildHttpLogTAG("Log")
    private val charset = Charset.forName("UTF-8")

    init {
        // Replaces the default "Log" tag with one built from the constructor's tag argument.
        this.tag = WLCGTAGUtils.buildHttpLogTAG(tag)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body
        var requestBodyString: String? = null
        // Bodiless requests such as GET log params as null. Otherwise the body is written into a
        // separate Buffer so its text can be read for the log.
        if (requestBody != null) {
            val requestBuffer = Buffer()
            requestBody.writeTo(requestBuffer)
            var contentCharset: Charset? = charset
            val contentType = requestBody.contentType()
            if (contentType != null) {
                // Uses the charset declared in the Content-Type header, or UTF-8 when the header
                // names none.
                contentCharset = contentType.charset(charset)
            }
            requestBodyString = requestBuffer.readString(contentCharset!!)
        }
        val startNs = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        val responseBody = response.body!!
        val source = responseBody.source()
        // Asking for Long.MAX_VALUE bytes makes the source read and buffer the whole response body
        // before it is logged.
        source.request(Long.MAX_VALUE)
        val responseBuffer = source.buffer
        var contentCharset: Charset? = charset
        val contentType = responseBody.contentType()
        if (contentType != null) {
            try {
                contentCharset = contentType.charset(charset)
            } catch (e: UnsupportedCharsetException) {
                e.printStackTrace()
            }
        }

        // Reading from a clone leaves the source's own buffer unread, so the caller still receives
        // the full body from the returned response.
        val copyBuffer = responseBuffer.clone()
        val responseString = copyBuffer.readString(contentCharset!!)

        val message = """
     -----------Http-debug-Sdk输出-----------
     method：${response.request.method}
     headers：${response.request.headers}
     url：${response.request.url}
     params: $requestBodyString
     time：$tookMs
     Code: ${response.code}
     Response: $responseString
     """.trimIndent()
        WLLog.d(tag, message)
        return response
    }
}

/*
 * Sends asynchronous HTTP GET, form, JSON and multipart POST requests over a lazily created
 * OkHttpClient whose timeouts subclasses set by implementing createOkHttpClient. Each public
 * overload turns its arguments (query map, form pairs, JSON text or files) into an OkHttp Request
 * and copies only non-empty headers onto it. It then enqueues the request with a callback object
 * that receives this instance and the caller's HttpCallBack. Every request gets its client through
 * getOkHttpClient, so the client is built on first use and reused afterward. callbackError and
 * callbackSuccess pass results on to the HttpCallBack and drop them when it is null.
 */
package app.http

import android.text.TextUtils
import com.obrevo.http.HttpCallBack
import com.obrevo.http.HttpRequestFactory
import com.obrevo.http.HttpRequestProtocol
import com.obrevo.utils.WLCGGsonUtils
import java.io.File
import java.net.SocketTimeoutException
import java.net.URLConnection
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

abstract class BaseHttpRequest : HttpRequestProtocol {
    /**
     * Holds the cached client; it stays null until the first getOkHttpClient call, and a
     * subclass's setOkHttpClient can replace it.
     */
    var client: OkHttpClient? = null
    abstract fun createOkHttpClient(): OkHttpClient

    /**
     * Builds the client on the first call through the subclass's createOkHttpClient and returns
     * that same instance on later calls.
     */
    override fun getOkHttpClient(): OkHttpClient {
        if (client == null) client = createOkHttpClient()
        return client!!
    }

    /**
     * The base version ignores the argument, so the lazily created client stays in use unless a
     * subclass overrides this to assign client.
     */
    override fun setOkHttpClient(client: OkHttpClient) {}

    /**
     * Returns an unbuilt builder so the subclass can add timeouts before build(); the logging
     * interceptor named by tag is added only when HttpRequestFactory.isDebugMode is true.
     */
    fun createOkHttpBuilder(tag: String): OkHttpClient.Builder {
        val trustManager =
            UnsafeTrustHolder.getTrustManagers()[0] as X509TrustManager
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        if (HttpRequestFactory.isDebugMode) {
            builder.addInterceptor(LogInterceptor(tag))
        }
        return builder
    }

    override fun get(url: String, back: HttpCallBack) {
        getWithHeaders(url, null, back)
    }

    /**
     * Query parameters are appended to the URL by UrlBuilder.buildUrl, and the request then goes
     * out with no extra headers.
     */
    override fun get(url: String, params: Map<String, String>, back: HttpCallBack) {
        getWithHeaders(UrlBuilder.buildUrl(url, params), null, back)
    }

    override fun getWithHeaders(
        url: String, params: Map<String, String>,
        headerMap: Map<String, String>, back: HttpCallBack
    ) {
        getWithHeaders(UrlBuilder.buildUrl(url, params), headerMap, back)
    }

    /**
     * Each map entry becomes one HttpParam, in the map's iteration order, and that order is the
     * order in which the form fields are written.
     */
    override fun postParams(url: String, params: Map<String, String>, back: HttpCallBack) {
        postParamsWithHeaders(url, params.map { HttpParam(it.key, it.value) }.toTypedArray(), null, back)
    }

    override fun postParamsWithHeaders(
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        back: HttpCallBack
    ) {
        postParamsWithHeaders(url, params.map { HttpParam(it.key, it.value) }.toTypedArray(), headers, back)
    }

    /**
     * Builds a multipart/form-data body with one text part per param followed by one part per
     * file, then enqueues it with MultipartCallback.
     */
    override fun postParamsWithHeadersAndFiles(
        url: String,
        tag: String,
        params: Map<String, String>,
        headerMap: Map<String, String>?,
        fileMap: Map<String, File>, back: HttpCallBack
    ) {
        val httpParams = params.map { HttpParam(it.key, it.value) }.toTypedArray()
        val multipartBuilder =
            MultipartBody.Builder().setType(MultipartBody.FORM)
        for (param in httpParams) {
            // Text parts carry no Content-Type (null media type); only the Content-Disposition
            // header names the field.
            multipartBuilder
                .addPart(
                    headersOf("Content-Disposition", "form-data; name=\""
                            + param.key + "\""),
                    param.value.toRequestBody(null)
                )
        }
        for (entry in fileMap.entries) {
            val name = entry.key
            val file = entry.value
            // File entries with an empty field name are skipped, so no part is written for them.
            if (TextUtils.isEmpty(name)) {
                continue
            }
            val fileName = file.name
            // The content type is guessed from the file name's extension via the JDK file-name
            // map; an unknown extension falls back to application/octet-stream.
            var contentType = URLConnection.getFileNameMap()
                .getContentTypeFor(fileName)
            if (contentType == null) {
                contentType = "application/octet-stream"
            }
            val fileBody: RequestBody = file.asRequestBody(contentType.toMediaTypeOrNull())
            multipartBuilder.addPart(headersOf(
                "Content-Disposition",
                "form-data; name=\"" + name
                        + "\"; filename=\"" + fileName + "\""
            ), fileBody)
        }
        val requestBody = multipartBuilder.build()
        val builder: Request.Builder = Request.Builder().url(url).post(requestBody)
        if (headerMap != null) {
            for ((key, value) in headerMap.entries) {
                // Headers with an empty name or value are skipped here, as in every other request
                // path.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue
                builder.addHeader(key, value)
            }
        }
        // An empty tag leaves the request untagged; a non-empty one can be read back from the
        // built request's tag().
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag)
        }
        val request = builder.build()
        getOkHttpClient().newCall(request)
            .enqueue(MultipartCallback(this, back))
    }

    override fun postJson(url: String, params: Map<String, String>, back: HttpCallBack) {
        postJsonWithHeadersImpl(url, WLCGGsonUtils.toJSONString(params), null, back)
    }

    override fun postJson(url: String, json: String, back: HttpCallBack) {
        postJsonWithHeadersImpl(url, json, null, back)
    }

    /**
     * Shared by all postJson overloads; the body is sent as application/json with a UTF-8 charset
     * and handled by JsonCallback.
     */
    private fun postJsonWithHeadersImpl(
        url: String,
        json: String?,
        headerMap: Map<String, String>?,
        back: HttpCallBack
    ) {
        var body: RequestBody? = null
        // When json is null no body is built, nothing is enqueued and back is never called.
        if (json != null) body =
            json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        if (body != null) {
            var builder = Request.Builder()
            builder = builder.url(url)
            if (headerMap != null) {
                for ((key, value) in headerMap.entries) {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        builder.addHeader(key, value)
                    }
                }
            }
            val request = builder.post(body).build()
            getOkHttpClient().newCall(request).enqueue(JsonCallback(this, back))
        }
    }

    override fun postJsonWithHeaders(
        url: String, params: Map<String, String>,
        headers: Map<String, String>, back: HttpCallBack
    ) {
        postJsonWithHeadersImpl(
            url,
            WLCGGsonUtils.toJSONString(params),
            headers,
            back
        )
    }

    override fun postJsonWithHeaders(
        url: String,
        json: String, headers: Map<String, String>, back: HttpCallBack
    ) {
        postJsonWithHeadersImpl(url, json, headers, back)
    }

    /**
     * Returns as soon as the call is enqueued; the response or error arrives later through
     * GetCallback.
     */
    private fun getWithHeaders(url: String, headerMap: Map<String, String>?, back: HttpCallBack) {
        val okHttpClient = getOkHttpClient()
        var builder: Request.Builder = Request.Builder().url(url)
        if (headerMap != null) {
            for ((key, value) in headerMap.entries) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.addHeader(key, value)
                }
            }
        }
        val request = builder.build()
        okHttpClient.newCall(request).enqueue(GetCallback(this, back))
    }

    private fun postParamsWithHeaders(
        url: String,
        params: Array<HttpParam>,
        headerMap: Map<String, String>?,
        back: HttpCallBack
    ) {
        val okHttpClient = getOkHttpClient()
        // builder and bodyBuilder are the same FormBody.Builder, so the fields added in the loop
        // end up in formBody.
        val builder = FormBody.Builder()
        val bodyBuilder = builder
        for (kv in params) bodyBuilder.add(kv.key, kv.value)
        val formBody = builder.build()
        var builder1 = Request.Builder()
            .url(url).post(formBody)
        if (headerMap != null) {
            val it = headerMap.entries.iterator()
            while (it.hasNext()) {
                val (key, value) = it.next()
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder1.addHeader(key, value)
                }
            }
        }
        okHttpClient.newCall(builder1.build())
            .enqueue(FormCallback(this, back))
    }

    /**
     * Reports a failure with code -1103, or -1104 when e is a SocketTimeoutException; a null e
     * gives the message "_null", and a null back means nothing is reported.
     */
    internal fun callbackError(call: Call, back: HttpCallBack?, e: Exception?) {
        if (back == null) {
            return
        }
        var code = -1103
        val errMsg = if (null == e) "_null" else e.toString()
        if (e is SocketTimeoutException) {
            code = -1104
        }
        back.onFailure(call, code, errMsg)
    }

    /**
     * Hands the Response to back as it is; with a null back the response is not delivered.
     */
    internal fun callbackSuccess(call: Call, back: HttpCallBack?, response: Response) {
        if (back == null) {
            return
        }
        back.onResponse(call, response)
    }
}

package com.obrevo.http

import java.io.File
import okhttp3.OkHttpClient

/**
 * Every request reports its outcome only through the HttpCallBack passed in, not through a return
 * value. Variants differ in body encoding (form, JSON or multipart) and in whether headers are
 * added.
 */
interface HttpRequestProtocol {
    /**
     * 参数提交方式
     * @param url url
     * @param params 参数
     * @param callback callback
     */
    fun postParams(url: String, params: Map<String, String>, callback: HttpCallBack)

    /**
     * 文件形式提交
     * @param url            url
     * @param fileName       key
     * @param params         params
     * @param fileMap        文件参数
     * @param callback callback
     */
    fun postParamsWithHeadersAndFiles(
        url: String, fileName: String, params: Map<String, String>,
        headers: Map<String, String>?, fileMap: Map<String, File>, callback: HttpCallBack
    )

    /**
     * 参数形式走header的请求方式
     * @param url      url
     * @param params   params
     * @param headers  headers
     * @param callback callback
     */
    fun postParamsWithHeaders(url: String, params: Map<String, String>,
                              headers: Map<String, String>, callback: HttpCallBack)

    /**
     * json格式传递数据
     * @param url     url
     * @param json json
     * @param callback callback
     */
    fun postJson(url: String, json: String, callback: HttpCallBack)
    /**
     * json格式传递数据
     * @param url     url
     * @param params params
     * @param callback callback
     */
    fun postJson(url: String, params: Map<String, String>, callback: HttpCallBack)

    /**
     * json格式传递数据
     * @param url     url
     * @param params   params
     * @param headers  headers
     * @param callback callback
     */
    fun postJsonWithHeaders(url: String, params: Map<String, String>,
                            headers: Map<String, String>, callback: HttpCallBack)

    /**
     * json格式传递数据
     * @param url     url
     * @param json json
     * @param headers  headers
     * @param callback callback
     */
    fun postJsonWithHeaders(url: String, json: String,
                            headers: Map<String, String>, callback: HttpCallBack)

    /**
     * 通过get方式
     * @param url      url
     * @param callback callback
     */
    fun get(url: String, callback: HttpCallBack)
    /**
     * 通过get方式
     * @param url      url
     * @param params params
     * @param callback callback
     */
    fun get(url: String, params: Map<String, String>, callback: HttpCallBack)
    /**
     * 通过get方式
     * @param url      url
     * @param headers  headers
     * @param params params
     * @param callback callback
     */
    fun getWithHeaders(url: String, params: Map<String, String>,
                       headers: Map<String, String>, callback: HttpCallBack)

    /**
     * The client is exposed so that callers can read it or swap it for one with other timeouts,
     * DNS or interceptors.
     */
    fun getOkHttpClient(): OkHttpClient
    fun setOkHttpClient(client: OkHttpClient)
}

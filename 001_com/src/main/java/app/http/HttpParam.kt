/*
 * Holds one request parameter as a key and value pair.
 */
package app.http

/**
 * HTTP请求参数实体类
 */
internal data class HttpParam(val key: String, val value: String) {
    override fun toString(): String {
        return "HttpParams(key=$key, value=$value)"
    }
}

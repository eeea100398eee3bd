/*
 * Subclasses report whether a response succeeded, plus its error code and message.
 */
package app.http

/**
 * 返回数据抽象类
 */
abstract class ResponseResult {
    abstract fun isResponseSuccess(): Boolean
    abstract fun getErrorCode(): Int
    abstract fun getErrorMsg(): String
}

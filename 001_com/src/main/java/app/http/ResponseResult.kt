package app.http

/**
 * 返回数据抽象类
 */
internal abstract class ResponseResult {
    /**
     * Subclasses report success and an error code and message for callers to check.
     */
    abstract val isResponseSuccess: Boolean
    abstract val errorCode: Int
    abstract val errorMsg: String
}

/*
 * Response envelope holding a string code, a message and a typed data payload. Success means the
 * code is exactly "200". getErrorCode turns the code into an Int and returns -1 when the code
 * isn't numeric, for example "abc" or an empty code.
 */
package com.obrevo.http

import android.text.TextUtils
import app.http.ResponseResult

class WLHttpBase<T> : ResponseResult() {
    private var code: String? = null
    private var msg: String? = null
    var data: T? = null

    /**
     * A null code becomes an empty string, so callers never see null.
     */
    fun getCode(): String {
        return code ?: ""
    }

    fun setCode(code: String?) {
        this.code = code
    }

    fun getMsg(): String {
        return msg ?: ""
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }
    override fun getErrorCode(): Int {
        return try {
            getCode().toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            -1
        }
    }

    override fun getErrorMsg(): String {
        return msg ?: ""
    }

    override fun isResponseSuccess(): Boolean {
        return TextUtils.equals(code, "200")
    }

    override fun toString(): String {
        return "WLHttpBase{" +
                "code='" + code + '\''.toString() +
                ", msg='" + msg + '\''.toString() +
                ", data=" + data +
                '}'.toString()
    }
}

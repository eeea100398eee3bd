/*
 * Parses a successful response body into a WLHttpBase and routes it. A success code goes to
 * onSuccess. Any other code, a parse failure, or an exception thrown inside onSuccess goes to
 * onFailure with a numeric code.
 */
package com.obrevo.http

import com.obrevo.utils.WLCGGsonUtils
import java.lang.reflect.Type
import okhttp3.Call

/**
 * response data is null will treat success
 */
abstract class HttpCallBackImpl<T : WLHttpBase<*>> : ResponseSuccessFulCallback() {

    private fun getClassTypeImpl(): Type? {
        // Falls back to plain WLHttpBase when the subclass's generic argument wasn't captured, so
        // parsing still has a target type.
        if (classType == null) {
            classType = WLHttpBase::class.java
        }
        return classType
    }

    override fun onCallbackSuccess(call: Call, result: String) {
        var base: WLHttpBase<*>?
        try {
            base = WLCGGsonUtils.parseObject<WLHttpBase<*>>(result, getClassTypeImpl())
        } catch (e: Exception) {
            e.printStackTrace()
            base = null
        }
        if (base == null) {
            val msg = getClassTypeImpl().toString() + " is null"
            onFailure(call, HttpErrorCode.CODE_RESULT_BEAN_ISNULL, msg)
            return
        }
        if (base.isResponseSuccess()) {
            try {
                onSuccess(base as T)
            } catch (e: Exception) {
                e.printStackTrace()
                onFailure(call, HttpErrorCode.CODE_ONSUCCESS_HAS_ERROR, e.toString())
            }
        } else {
            onFailure(call, base.getErrorCode(), base.getErrorMsg())
        }
    }

    abstract fun onSuccess(data: T)
}

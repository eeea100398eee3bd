/*
 * Base callback that sorts raw OkHttp outcomes into success or failure and runs the subclass
 * callbacks on the main thread. onResponse reads the body once. A non-empty body with a 2xx status
 * goes to onCallbackSuccess. Empty bodies and other statuses go through onFailure, which logs the
 * URL and calls onFail.
 */
package com.obrevo.http

import android.text.TextUtils
import com.obrevo.utils.WLCGConfigUtils
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Call
import okhttp3.Response

/**
 * code 不符合要求,属于http请求失败，进入onFailure
 * Success 回调执行正常流程，在主线程进入onCallbackSuccess
 * code符合要求，但是返回内容为空，同样进入onFailure
 */
abstract class ResponseSuccessFulCallback : HttpCallBack {
    private val TAG = WLCGTAGUtils.buildHttpLogTAG("Callback")

    //子类的泛型T
    var classType: Type? = null

    init {
        try {
            val superclass = javaClass.genericSuperclass
            // Only a directly parameterized superclass yields a type. A raw subclass, or a
            // subclass one level deeper, leaves classType null.
            if (superclass != null && superclass is ParameterizedType) {
                classType = (superclass as ParameterizedType).actualTypeArguments[0]
            }
        } catch (e: RuntimeException) {
            WLLog.e("HttpCallBackImpl", e.stackTraceToString())
        }
    }

    abstract fun onCallbackSuccess(call: Call, result: String)
    abstract fun onFail(code: Int, msg: String)

    override fun onFailure(call: Call, errorCode: Int, message: String) {
        var url: String? = null
        try {
            url = call.request().url.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        WLLog.e(TAG, "onFailure,url=$url,code=$errorCode,msg=$message")
        WLCGConfigUtils.runOnMainThread {
            onFail(errorCode, message)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        var result = ""
        try {
            // The body can be read only once, so it is kept as a string. A read error leaves it
            // empty, which a 2xx status then reports as CODE_RESULT_STRING_ISNULL.
            result = response.body?.string() ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (response.isSuccessful) {
            //状态码正常，但是返回内容为空，回调失败
            if (TextUtils.isEmpty(result)) {
                onFailure(call, HttpErrorCode.CODE_RESULT_STRING_ISNULL, "result string is null")
                return
            }
            WLCGConfigUtils.runOnMainThread { onCallbackSuccess(call, result) }
        } else {
            // For a non-2xx response, the HTTP status and the raw body become the error code and
            // message.
            onFailure(call, response.code, result)
        }
    }
}

/*
 * Runs an Alipay payment through PayTask and turns its result string into PayStatusListener calls.
 * pay2 stores the listener, runs the blocking pay call on the shared single-thread
 * BackgroundExecutor, and posts the raw result to a main-looper Handler. The handler decodes the
 * string through parseOrderInfo and decodeResult into a PayResult, then reports success, cancel or
 * error with payType 6 on the main thread. The listener is a single field, so a later pay2 call
 * replaces the listener that an earlier payment will report to.
 */
package com.brimemex.zennorio.client_core.biz.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.brimemex.zennorio.client_core.biz.BackgroundExecutor
import com.brimemex.zennorio.common.util.DebugLog
import org.json.JSONException
import org.json.JSONObject

/**
 * 支付宝支付
 */
class MobileSecurePayer{
    private var tag = "MobileSecurePayer"
    private val payMsgWhat = 1000

    private var listener: PayStatusListener? = null
    private val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                payMsgWhat -> {
                    val result = decodeResult(msg.obj.toString())
                    // A null result, which comes from a key missing in the parsed string, reports
                    // nothing to the listener.
                    result?.let {
                        DebugLog.debug(tag, "handleMessage: $it")
                        if (it.isSuccess) {
                            listener?.onSuccess(6)
                        } else {
                            // Any status other than the success and cancel codes, including the
                            // default 0, goes to onError.
                            if (it.isCanceled) {
                                listener?.onCancel(6)
                            } else {
                                listener?.onError(
                                    6, it.resultStatus, it.memo
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun decodeResult(result: String): PayResult? {
        var rs: PayResult? = null
        try {
            rs = PayResult()
            val json = parseOrderInfo(result, ";")
            val codeResult = json.getString("resultStatus")
            var temp: String
            if (!TextUtils.isEmpty(codeResult)) {
                // Strips one character from each end, so resultStatus={9000} yields 9000.
                temp = codeResult.substring(1, codeResult.length - 1)
                rs.resultStatus = Integer.valueOf(temp)
            }
            val msgResult = json.getString("memo")
            if (!TextUtils.isEmpty(msgResult)) {
                temp = msgResult.substring(1, msgResult.length - 1)
                rs.memo = temp
            }
            val resultValue = json.getString("result")
            if (!TextUtils.isEmpty(resultValue)) {
                temp = resultValue.substring(1, resultValue.length - 1)
                rs.setResult(temp)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            rs = null
        }
        return rs
    }

    private fun parseOrderInfo(info: String, split: String): JSONObject {
        val json = JSONObject()
        try {
            val keyValues = info.split(split.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (keyValue in keyValues) {
                val nameValue = keyValue.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val name = nameValue[0]
                // The value is everything after the first '=', so a=b=c gives name a and value
                // b=c.
                val value = keyValue.substring(nameValue[0].length + 1)
                json.put(name, value)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return json
    }

    fun pay2(activity: Activity, strOrderInfo: String, onPayStatusListener: PayStatusListener) {
        this.listener = onPayStatusListener
        BackgroundExecutor.getExecutor().execute{
            val payTask = PayTask(activity)
            val result = payTask.pay(strOrderInfo, true)
            val msg = Message()
            msg.what = payMsgWhat
            msg.obj = result
            handler.sendMessage(msg)
        }
    }
}

/*
 * Starts WeChat payments through the open SDK and passes their results, which arrive as an
 * app-private broadcast, to a PayStatusListener. The constructor reads the WeChat app id from
 * AppPreferences and registers it with an IWXAPI. Callers must call registerOnPayStatusListener
 * before startPay so that the receiver is in place when the result broadcast arrives. startPay
 * parses an &-separated parameter string into a PayReq and sends it. The shared companion fields
 * keep only the latest receiver.
 */
package com.brimemex.zennorio.client_core.biz.pay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.evdavan.sdk.manager.AppPreferences
import com.brimemex.zennorio.common.util.DebugLog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatPaySecurePayer(context: Context) {
    private val tag = "WeChatPaySecurePayer"
    private var api: IWXAPI
    companion object {
        // Shared: callers make a new payer for each payment, so the one still waiting is found here.
        private var pendingReceiver: BroadcastReceiver? = null
        private var pendingActivity: Activity? = null
    }

    init {
        val wxAppID = AppPreferences.getInstance().getWeixinAppId(context)
        api = WXAPIFactory.createWXAPI(context, wxAppID, true)
        api.registerApp(wxAppID)
    }

    private fun parseParams(strJson: String): PayReq {
        val req = PayReq()
        // Each pair splits at its first '=', so prepayId=a=b keeps a=b. Pairs without '=' and
        // unknown keys are skipped, and keys must match case exactly.
        val params = strJson.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (param in params) {
            val index = param.indexOf("=")
            if (index >= 0) {
                val key = param.substring(0, index)
                val value =
                    if (index + 1 < param.length) param.substring(index + 1, param.length) else ""
                if ("appid" == key) {
                    req.appId = value
                } else if ("partnerId" == key) {
                    req.partnerId = value
                } else if ("prepayId" == key) {
                    req.prepayId = value
                } else if ("nonceStr" == key) {
                    req.nonceStr = value
                } else if ("timeStamp" == key) {
                    req.timeStamp = value
                } else if ("sign" == key) {
                    req.sign = value
                } else if ("package" == key) {
                    req.packageValue = value
                }
            }
        }
        req.extData = "app data"
        return req
    }

    private fun getResultAction(context: Context): String {
        val packageName = context.applicationInfo.packageName
        // The action is the package name plus a fixed suffix, for example
        // com.example.app.action.pay.result, and the receiver filters on it.
        return "$packageName.action.pay.result"
    }

    /**
     * @return 微信是否支持付款操作，true支持付款，false不支持付款
     */
    fun isSupported(): Boolean {
        // 微信支付所需的最低 SDK 版本
        return api.wxAppSupportAPI >= 570425345
    }

    /**
     * 注册 SDK 返回结果监听
     */
    fun registerOnPayStatusListener(activity: Activity, onPayStatusListener: PayStatusListener) {
        // One-shot: the receiver removes itself on the first result, so register again before
        // every payment. A receiver still waiting from an earlier payment is removed here.
        pendingReceiver?.let { old ->
            try {
                // Unregisters from the activity the receiver was registered with. An
                // IllegalArgumentException means it was already removed, which is logged and
                // ignored.
                pendingActivity?.unregisterReceiver(old)
            } catch (e: IllegalArgumentException) {
                DebugLog.debug(tag, "previous receiver already gone")
            }
        }
        pendingReceiver = null
        pendingActivity = null
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                activity.unregisterReceiver(this)
                // Clears the shared fields only if they still point at this receiver, so a newer
                // registration is not dropped.
                if (pendingReceiver === this) {
                    pendingReceiver = null
                    pendingActivity = null
                }
                // A missing extra defaults to -1 and is reported as an error. Values other than
                // -1, 0 and 1 are ignored, even though the receiver is already unregistered.
                val result = intent.getIntExtra("pay_result_param", -1)
                when (result) {
                    -1 -> onPayStatusListener.onError(
                        9,
                        intent.getIntExtra("pay_result_code", -1),
                        intent.getStringExtra("pay_result_msg")
                    )
                    0 -> onPayStatusListener.onSuccess(9)
                    1 -> onPayStatusListener.onCancel(9)
                    else -> {
                    }
                }
            }
        }
        val filter = IntentFilter(getResultAction(activity))
        // From API 33 the flag keeps the receiver unexported, so only this app's broadcasts reach
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            // Older versions export it, so only senders holding this signature permission reach it.
            activity.registerReceiver(receiver, filter, activity.packageName + ".permission.PAY_RESULT", null)
        }
        pendingReceiver = receiver
        pendingActivity = activity
    }

    /**
     * 发起微信支付
     */
    fun startPay(paramsStr: String) {
        try {
            val req = parseParams(paramsStr)
            DebugLog.debug(tag, "startWeChatPay: $req")
            api.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

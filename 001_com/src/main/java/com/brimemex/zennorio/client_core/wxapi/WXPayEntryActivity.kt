/*
 * Receives WeChat's callback intent and lets IWXAPI dispatch it to onResp, which turns a pay
 * response into a broadcast and closes the screen. Intents arriving in onCreate and in onNewIntent
 * follow the same path.
 */
package com.brimemex.zennorio.client_core.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evdavan.sdk.manager.AppPreferences
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The screen WeChat opens with a pay result (the open SDK requires <applicationId>.wxapi.WXPayEntryActivity).
 * It hands the result on as the broadcast WeChatPaySecurePayer registers for ("<package>.action.pay.result":
 * pay_result_param 0 paid, 1 cancelled, -1 failed with pay_result_code and pay_result_msg) and closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent returns false when it cannot handle the intent; the screen then closes
        // without a broadcast.
        api = WXAPIFactory.createWXAPI(this, AppPreferences.getInstance().getWeixinAppId(this))
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the latest intent delivered to this instance.
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    /**
     * Requests from WeChat are ignored; only responses matter here.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK maps to 0 and ERR_USER_CANCEL to 1; any other code maps to -1, and the raw
            // code still travels in pay_result_code.
            val result = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> 0
                BaseResp.ErrCode.ERR_USER_CANCEL -> 1
                else -> -1
            }
            // setPackage limits delivery to receivers inside this app.
            sendBroadcast(Intent(applicationInfo.packageName + ".action.pay.result").setPackage(packageName)
                .putExtra("pay_result_param", result)
                .putExtra("pay_result_code", resp.errCode)
                .putExtra("pay_result_msg", resp.errStr))
        }
        // The screen finishes for every response, including ones that are not pay results.
        finish()
    }
}

/*
 * Holds a decoded payment status and memo. isSuccess and isCanceled compare the status with 9000
 * and 6001, so the default 0 counts as neither.
 */
package com.brimemex.zennorio.client_core.biz.pay

class PayResult() {
    /**
     * 返回码
     */
    var resultStatus = 0

    var memo: String? = null
    private val successCode = 9000
    private val canceledCode = 6001
    val isSuccess: Boolean
        get() = resultStatus == successCode
    val isCanceled: Boolean
        get() = resultStatus == canceledCode

    // 结果内容不做保存
    fun setResult(result: String?) {
    }
}

/*
 * Receives the outcome of a payment, and every call carries the payType of the payer that reports
 * it.
 */
package com.brimemex.zennorio.client_core.biz.pay

interface PayStatusListener {
    /**
     * 支付成功
     */
    fun onSuccess(payType: Int)

    /**
     * 取消
     */
    fun onCancel(payType: Int)

    fun onError(payType: Int, errorCode: Int, message: String?)
}

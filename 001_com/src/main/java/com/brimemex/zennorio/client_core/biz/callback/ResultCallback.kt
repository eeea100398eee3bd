/*
 * Callback that reports status codes, messages and failures with error codes.
 */
package com.brimemex.zennorio.client_core.biz.callback

interface ResultCallback {
    fun onStatus(status: Int)

    fun onMessage(message: String)

    fun onFailure(err: Int, message: String)
}

/*
 * Reports one call's outcome: an error code and message, or the raw response.
 */
package com.obrevo.http

import okhttp3.Call
import okhttp3.Response

interface HttpCallBack {
    fun onFailure(call: Call, errorCode: Int, message: String)
    fun onResponse(call: Call, response: Response)
}

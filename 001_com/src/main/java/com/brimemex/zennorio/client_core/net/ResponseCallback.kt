/*
 * Turns Retrofit's callback into three outcomes for subclasses. onSuccess receives a body whose
 * code is 0, and onNonSuccess receives a non-zero body or null when there is no body.
 * onRequestError receives transport failures and non-2xx statuses. Its default switches
 * ZennoRioUrls to the other domain and shows a long network-error toast, so an override that skips
 * super loses both.
 */
package com.brimemex.zennorio.client_core.net

import android.widget.Toast
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls
import com.brimemex.zennorio.common.util.AppContextHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

abstract class ResponseCallback<T> : Callback<ResponseCommon<T>> {
    abstract fun onSuccess(data: ResponseCommon<T>)

    // No-op by default
    open fun onNonSuccess(response: ResponseCommon<T>?) {
    }

    open fun onRequestError(msg: String?, exception: Exception?) {
        ZennoRioUrls.initUrls() // request failed further requests use another domain
        // The toast is shown only when an app context is available; otherwise only the domain
        // switch happens.
        AppContextHolder.getAppContext()?.let { context ->
            Toast.makeText(
                context,
                context.getString(R.string.cg_tips_network_error),
                Toast.LENGTH_LONG
            ).apply {
                show()
            }
        }
    }

    override fun onFailure(call: Call<ResponseCommon<T>>?, throwable: Throwable?) {
        // Only the throwable's message is kept, not the throwable itself, so realException on this
        // exception stays null.
        onRequestError(throwable?.message, CGHttpException(throwable?.message))
    }

    override fun onResponse(call: Call<ResponseCommon<T>>?, response: Response<ResponseCommon<T>>?) {
        // A null response maps to -1, which falls outside 200..299 and is reported as a request
        // error.
        val httpCode = response?.code() ?: -1
        if (httpCode !in 200..299) {
            onRequestError("response code is $httpCode", CGHttpException("response code is$httpCode"))
            return
        }

        // Statuses 204 and 205 carry no body, so they go straight to onNonSuccess with null
        // instead of reading the body.
        if (httpCode == HttpURLConnection.HTTP_NO_CONTENT || httpCode == HttpURLConnection.HTTP_RESET) {
            onNonSuccess(null)
            return
        }
        val responseBody = response?.body()
        if (responseBody == null) {
            onNonSuccess(null)
            return
        }
        if (responseBody.code == 0) {
            onSuccess(responseBody)
        } else {
            onNonSuccess(responseBody)
        }
    }
}

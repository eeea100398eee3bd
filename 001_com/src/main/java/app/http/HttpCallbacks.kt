/*
 * Turns okhttp3 call outcomes into calls on BaseHttpRequest. The four Callback classes behave
 * identically and differ only in type. Each passes the call, the caller's possibly null
 * HttpCallBack and either the exception or the response to the request. DefaultEventListener adds
 * a warning log for each failed call, naming its URL.
 */
package app.http

import com.obrevo.http.HttpCallBack
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.EventListener
import okhttp3.Response

/** The okhttp3 callbacks of BaseHttpRequest, one per body kind, each handing the outcome to the request. */
internal class GetCallback(private val request: BaseHttpRequest, private val back: HttpCallBack?) : Callback {
    /**
     * An IOException here means no response arrived: a connection failure, a timeout or a
     * cancelled call.
     */
    override fun onFailure(call: Call, e: IOException) = request.callbackError(call, back, e)
    /**
     * Any status code arrives here, 404 and 500 included. This class neither checks the status nor
     * closes the body.
     */
    override fun onResponse(call: Call, response: Response) = request.callbackSuccess(call, back, response)
}

/**
 * Same handling as GetCallback.
 */
internal class FormCallback(private val request: BaseHttpRequest, private val back: HttpCallBack?) : Callback {
    override fun onFailure(call: Call, e: IOException) = request.callbackError(call, back, e)
    override fun onResponse(call: Call, response: Response) = request.callbackSuccess(call, back, response)
}

internal class JsonCallback(private val request: BaseHttpRequest, private val back: HttpCallBack?) : Callback {
    override fun onFailure(call: Call, e: IOException) = request.callbackError(call, back, e)
    override fun onResponse(call: Call, response: Response) = request.callbackSuccess(call, back, response)
}

internal class MultipartCallback(private val request: BaseHttpRequest, private val back: HttpCallBack?) : Callback {
    override fun onFailure(call: Call, e: IOException) = request.callbackError(call, back, e)
    override fun onResponse(call: Call, response: Response) = request.callbackSuccess(call, back, response)
}

/** Logs the calls that fail. */
internal class DefaultEventListener : EventListener() {
    /**
     * The log line holds the request URL and the exception's text.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        WLLog.w(WLCGTAGUtils.buildHttpLogTAG("Event"), "callFailed ${call.request().url}: $ioe")
    }
}

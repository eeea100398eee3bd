/*
 * Runs a NetworkRequest's callable in the background and routes the resulting NetworkResponse2 to
 * the request's callback by result code.
 */
package com.evdavan.sdk.net;

import android.content.Context;

import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.net.NetworkExecutor.NetworkAsyncTask;
import com.evdavan.sdk.util.Logger2;

public class OpenApiAsyncTask extends NetworkAsyncTask {
    public OpenApiAsyncTask(Context context, NetworkRequest task) {
        super(context, task);
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        Context context = contextRef.get();
        // If the context reference has been cleared, nothing else runs: the loading indicator is
        // not hidden and no callback is made.
        if (context == null) {
            return;
        }
        hideLoading();
        String tag = "OpenApiAsyncTask";
        // A null result, which includes a request without a callable, reports onNetworkError and
        // returns before onEnd.
        if (obj == null) {
            onNetworkError();
            return;
        } else {
            NetworkResponse2 response = (NetworkResponse2) obj;
            // Code -1 reports onNetworkError, 0 calls onSuccess, and 1 or any other code calls
            // onFail; after any of these, onEnd runs if a callback exists.
            switch (response.getCode()) {
            case -1:
                Logger2.debug(tag, "HttpResponseCode.NETWORK_ERROR");
                onNetworkError();
                break;

            case 0:
                Logger2.debug(tag, "HttpResponseCode.SUCCEED");
                if (request.getCallback() != null) {
                    request.getCallback().onSuccess(response);
                }
                break;

            case 1:
                Logger2.debug(tag, "HttpResponseCode.FAILED");
                if (request.getCallback() != null) {
                    request.getCallback().onFail(response);
                }
                break;

            default:
                if (request.getCallback() != null) {
                    request.getCallback().onFail(response);
                }
            }
        }
        if (request.getCallback() != null) {
            request.getCallback().onEnd();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Returns the callable's response, or null when the request has none, which onPostExecute
        // treats as a network error.
        if (request.getCallable() != null) {
            return request.getCallable().onExecuteEvdavanNetworkInterface();
        } else {
            return null;
        }
    }

}

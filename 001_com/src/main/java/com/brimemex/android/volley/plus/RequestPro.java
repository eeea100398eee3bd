package com.brimemex.android.volley.plus;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Collections;
import java.util.Map;

/**
 * Volley request with a map of fields: sent as the form body of a POST or PUT, or as the query of
 * any other method. The parsed answer goes to the listener.
 */
public abstract class RequestPro<T> extends Request<T> {
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;

    public RequestPro(int method, String url, Map<String, String> params, Response.Listener<T> listener,
                      Response.ErrorListener errorListener) {
        super(method, withQuery(method, url, params), errorListener);
        mParams = params == null ? Collections.<String, String>emptyMap() : params;
        mListener = listener;
    }

    private static String withQuery(int method, String url, Map<String, String> params) {
        if (params == null || params.isEmpty() || method == Method.POST || method == Method.PUT) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}

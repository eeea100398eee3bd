/*
 * Base sender that stamps, fills and signs a RequestCommon body and queues it as a GsonRequest on
 * its own Volley queue. send sets the timestamp, then the common fields, then computes the sign
 * from the body map, so the signature covers everything set before it. Subclasses change these
 * steps by overriding fillCommonParams and buildSignedUrl.
 */
package com.brimemex.fatigue.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.util.DeviceInfo;
import com.brimemex.fatigue.util.RequestSigner;

import javax.net.ssl.SSLSocketFactory;

public class RequestSender {
    protected Context appContext;
    protected RequestQueue requestQueue;

    private int timeoutMs = 10 * 1000;

    public RequestSender(Context context) {
        // Keeping only the application context stops the long-lived queue from holding an
        // Activity.
        this.appContext = context.getApplicationContext();
        // There is no URL rewriter, and HTTPS connections use the platform's default socket
        // factory.
        HurlStack hurlStack = new HurlStack(null, (SSLSocketFactory) SSLSocketFactory.getDefault());
        // Volley.newRequestQueue also starts the queue, so startQueue is needed only after
        // stopQueue.
        requestQueue = Volley.newRequestQueue(this.appContext, hurlStack);
    }

    public <T> void send(String url, RequestCommon requestBody, String secretKey,
                         Class<T> classOfT,
                         Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        // 1.设置时间戳
        requestBody.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // 2.填充公共字段
        fillCommonParams(requestBody);
        // 3.签名
        String sign = buildSignedUrl(requestBody, secretKey);
        GsonRequest<T> request = new GsonRequest.Builder<T>()
                .setUrl(url)
                .setRequestBody(requestBody)
                .setSign(sign)
                .setSuccessListener(listener)
                .setErrorListener(errorListener)
                .setResponseClass(classOfT)
                .build();
        // Each request gets one attempt with a 10 s timeout, since the retry count is 0.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1));
        requestQueue.add(request);
    }

    protected String buildSignedUrl(RequestCommon requestBody, String secretKey) {
        return RequestSigner.sign(secretKey, requestBody.getMap());
    }

    protected void fillCommonParams(RequestCommon requestBody) {
        requestBody.setPlatformId(11);
        // The ndid is sent as both ndid and udid.
        String udid = DeviceInfo.getNdid(appContext);
        requestBody.setNdid(udid);
        requestBody.setUdid(udid);
        // 设备名称
        String deviceName = Build.BRAND;
        // Falls back from brand to hardware to the literal "unknown", so deviceName is never
        // empty.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Build.HARDWARE;
        }
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = "unknown";
        }
        requestBody.setDeviceName(deviceName);
    }

    public void startQueue() {
        if (requestQueue != null) {
            requestQueue.start();
        }
    }

    public void stopQueue() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}

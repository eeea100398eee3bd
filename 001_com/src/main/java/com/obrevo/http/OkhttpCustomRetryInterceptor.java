/*
 * OkHttp interceptor that sends the same request again while the response is not successful, up to
 * maxRetry extra attempts.
 */
package com.obrevo.http;

import androidx.annotation.Keep;

import app.util.text.TextLogUtils;

import com.obrevo.utils.log.WLLog;

import lombok.SneakyThrows;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Keep
public class OkhttpCustomRetryInterceptor implements Interceptor {
    //最大重试次数
    public int maxRetry;

    /**
     * Not used by intercept, which counts retries per request in a local variable.
     */
    public int retryNum = 0;

    public OkhttpCustomRetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @SneakyThrows
    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryNum = 0;

        // Example: maxRetry 2 with three failures makes three calls and returns the last failed
        // response; zero or negative maxRetry means no retry, and an IOException from proceed ends
        // the loop without retrying.
        while (!response.isSuccessful() && retryNum < maxRetry) {
            // The failed response is closed before proceeding again, so its body and connection
            // are released.
            response.close();
            retryNum++;
            WLLog.d("WLCG-Http", TextLogUtils.builderOf("intercept: retryNum = ").append(retryNum).append(" url = ").append(request.url()).toString());
            response = chain.proceed(request);
        }

        return response;
    }
}

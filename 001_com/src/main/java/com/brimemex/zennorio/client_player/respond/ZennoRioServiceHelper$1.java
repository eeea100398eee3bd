/*
 * OkHttp callback that reads the response body on the network thread and logs it. It then posts
 * the body to the main thread, where ResponseHandler gets it with the stored context and listener.
 * A failed call is only logged, and the listener is not told.
 */
package com.brimemex.zennorio.client_player.respond;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class ZennoRioServiceHelper$1 implements Callback {

    final Context context;
    final ResultListener wlOnResultListener;

    ZennoRioServiceHelper$1(Context context,
                             ResultListener wlOnResultListener) {
        this.context = context;
        this.wlOnResultListener = wlOnResultListener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("ZennoRioServiceHelper", "Response--失败->" + e.getMessage());
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        // string() reads the whole body and can be called only once. Reading it here keeps the
        // blocking read off the main thread, and the final local lets the Runnable capture it.
        final String responseBody = response.body().string();
        Log.e("ZennoRioServiceHelper", "onResponse: " + responseBody);
        // Hand the response over on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseHandler.handleResponse(context, responseBody, wlOnResultListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

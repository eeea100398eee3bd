/*
 * Makes one static query that fetches the passport of the current account through NetworkExecutor
 * and turns the response into a ResultCallback call.
 */
package com.evdavan.sdk.ui.setting.helper;

import android.content.Context;

import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.net.ResultCallback;

/** The game passport bound to the current account (null data: none bound). */
public final class WmPassportHelper {
    private WmPassportHelper() {
    }

    public static void queryWmPassport(final Context context, final ResultCallback<ActivityWmPassport> callback) {
        // This execute call takes no network-check flag, unlike the country-code and config
        // loaders.
        NetworkExecutor.getInstance().execute(context, new NetworkTask.Builder()
                .setCallable(() -> new ApiClient(context).getActivityPassport())
                .setCallback(new NetworkExecutor.NetworkCallback<ActivityWmPassport>() {
                    @Override
                    public void onSuccess(NetworkResponse2<ActivityWmPassport> response) {
                        // The data is passed on unchecked, so callers must treat null as no
                        // passport, as BindWmPassportFragment does with a toast.
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onFail(NetworkResponse2<ActivityWmPassport> response) {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }).build());
    }
}

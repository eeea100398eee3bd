package com.evdavan.sdk.ui.setting.bind;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ResultCallback;
import com.evdavan.sdk.ui.ApiTask;

/** Unbinds the WM passport bound to the current account. */
public final class WmPassportBindHelper {
    private WmPassportBindHelper() {
    }

    public static void unbind(Context context, final ResultCallback<Void> callback) {
        new ApiTask(context, ResourceUtil.getString(context, "lib_loading_wait_msg")) {
            @Override
            protected Object doInBackground(Object[] params) {
                return new ApiClient(context).unbindWmPassport(CorePlatform.getInstance().getCurrentAccount(context));
            }

            @Override
            protected void onSuccess2(NetworkResponse2<?> result) {
                callback.onSuccess(null);
            }

            @Override
            protected void onFailure(NetworkResponse2<?> result) {
                callback.onFailure(result.getCode(), result.getMessage());
            }
        }.executeTask();
    }
}

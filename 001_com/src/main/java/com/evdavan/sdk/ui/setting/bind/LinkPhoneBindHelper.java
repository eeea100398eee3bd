/*
 * Starts a loading-dialog ApiTask that unbinds either the linked phone or, when the flag is set,
 * the passport of the account that is current when the task runs. The task's result becomes a
 * ResultCallback call.
 */
package com.evdavan.sdk.ui.setting.bind;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ResultCallback;
import com.evdavan.sdk.ui.ApiTask;

/** Unbinds the contact phone linked to the current account (and, for WmPassportBindHelper, the WM passport). */
public final class LinkPhoneBindHelper {
    private LinkPhoneBindHelper() {
    }

    public static void unbind(Context context, final ResultCallback<Void> callback) {
        unbind(context, callback, false);
    }

    /**
     * Package-private, and the public overload passes false.
     */
    static void unbind(Context context, final ResultCallback<Void> callback, boolean wmPassport) {
        new ApiTask(context, ResourceUtil.getString(context, "lib_loading_wait_msg")) {
            @Override
            protected Object doInBackground(Object[] params) {
                ApiClient api = new ApiClient(context);
                // The account is read in the background step, so the unbind uses the account
                // current at run time, not at call time.
                Account account = CorePlatform.getInstance().getCurrentAccount(context);
                return wmPassport ? api.unbindWmPassport(account) : api.unbindLinkPhone(account);
            }

            @Override
            protected void onSuccess2(NetworkResponse2<?> result) {
                // A Void callback receives null on success.
                callback.onSuccess(null);
            }

            @Override
            protected void onFailure(NetworkResponse2<?> result) {
                callback.onFailure(result.getCode(), result.getMessage());
            }
        }.executeTask();
    }
}

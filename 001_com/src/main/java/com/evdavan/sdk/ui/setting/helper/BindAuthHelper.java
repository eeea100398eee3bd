/*
 * Three static calls for linking a contact phone: one sends a code, one checks it and links the
 * phone, and one broadcasts that an account is bound. Each network call runs an ApiTask with a
 * progress message and the caller's showDialog flag. Each maps the task's success or failure onto
 * the caller's callback, passing on the server's code and message.
 */
package com.evdavan.sdk.ui.setting.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ResultCallback;
import com.evdavan.sdk.ui.ApiTask;

/** Codes for linking a contact phone to the current account, and the news of a bound account. */
public final class BindAuthHelper {
    /**
     * Result of verifyAuthCode, where onFailure carries the server's code and message.
     */
    public interface Callback {
        void onSuccess();

        void onFailure(int errorCode, String msg);
    }

    private BindAuthHelper() {
    }

    /** Sends a code of the given type to phone for account. */
    public static void requestAuthCode(Context context, final Account account, final String phone, final String countryId,
                                       final int type, boolean showDialog, final ResultCallback<Object> callback) {
        new ApiTask(context, ResourceUtil.getString(context, "lib_sending"), showDialog) {
            @Override
            protected Object doInBackground(Object[] params) {
                // The account given by the caller is used here, while verifyAuthCode takes the
                // current one instead.
                return new ApiClient(context).sendPhoneCaptchaWithAccount(account, countryId, phone, type);
            }

            @Override
            protected void onSuccess2(NetworkResponse2<?> result) {
                // The response's data is passed on untouched as an Object.
                callback.onSuccess(result.getData());
            }

            @Override
            protected void onFailure(NetworkResponse2<?> result) {
                callback.onFailure(result.getCode(), result.getMessage());
            }
        }.executeTask();
    }

    /** Checks the code sent to phone and links phone to the current account as its contact phone. */
    public static void verifyAuthCode(Context context, final String countryId, final String phone, final String code,
                                      boolean showDialog, final Callback callback) {
        new ApiTask(context, ResourceUtil.getString(context, "lib_send_auth_code_verifying"), showDialog) {
            @Override
            protected Object doInBackground(Object[] params) {
                // Read in the background step, so the phone is linked to the account that is
                // current when the task runs.
                Account account = CorePlatform.getInstance().getCurrentAccount(context);
                return new ApiClient(context).submitPhoneVerificationWithAccount(account, countryId, phone, code);
            }

            @Override
            protected void onSuccess2(NetworkResponse2<?> result) {
                callback.onSuccess();
            }

            @Override
            protected void onFailure(NetworkResponse2<?> result) {
                callback.onFailure(result.getCode(), result.getMessage());
            }
        }.executeTask();
    }

    /** Tells the local listeners (the channel) that account is now bound. */
    public static void notifyBindResult(Context context, String account) {
        // Only receivers registered with LocalBroadcastManager in this app process get this
        // intent, and every call sends the extra value 1 with the account.
        Intent intent = new Intent("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        intent.putExtra("bind_or_verify_phone", 1);
        intent.putExtra("account", account);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

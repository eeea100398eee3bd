/*
 * Posts the scanned value with the current account through a nested ApiClient subclass on a
 * background thread. It then passes either the parsed QrLoginResult or the failure code and
 * message to the callback. The account is fetched inside doInBackground, when the request is made,
 * not when the task is built.
 */
package com.evdavan.sdk.ui.scanCode.task;

import android.content.Context;

import com.evdavan.pay.task.BaseTask;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.QrLoginResult;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ApiUrls;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** Asks the server what a scanned QR code is: a PC login code or an auth code. */
public class QrCodeValidateTask extends BaseTask<Void, Void, NetworkResponse2<QrLoginResult>> {
    public interface Callback {
        void onFail(int errorCode, String message);

        void onResult(QrLoginResult result);
    }

    private final Context context;
    private final String qrValue;
    private final Callback callback;

    public QrCodeValidateTask(Context context, String qrValue, Callback callback) {
        this.context = context;
        this.qrValue = qrValue;
        this.callback = callback;
    }

    private static final class QrApi extends ApiClient {
        QrApi(Context context) {
            super(context);
        }

        /**
         * The form holds only qrValue; the account goes to postStandardWithAccount as a separate
         * argument.
         */
        NetworkResponse2<QrLoginResult> validate(Account account, String qrValue) {
            Map<String, String> params = new HashMap<>();
            params.put("qrValue", qrValue);
            return postStandardWithAccount(ApiUrls.QR_VALIDATE, account, params, true,
                    new TypeToken<NetworkResponse2<QrLoginResult>>() { });
        }
    }

    @Override
    protected NetworkResponse2<QrLoginResult> doInBackground(Void... params) {
        return new QrApi(context).validate(CorePlatform.getInstance().getCurrentAccount(context), qrValue);
    }

    @Override
    protected void onResult(NetworkResponse2<QrLoginResult> response) {
        // Code 0 with data counts as success. Code 0 without data goes to onFail with code 0 and
        // the server's message.
        if (response.getCode() == 0 && response.getData() != null) {
            callback.onResult(response.getData());
        } else {
            callback.onFail(response.getCode(), response.getMessage());
        }
    }
}

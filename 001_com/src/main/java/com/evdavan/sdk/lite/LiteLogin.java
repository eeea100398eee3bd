/*
 * Checks a saved account's user id and token with the server through VerifyTokenTask and adapts
 * that task's callback to an AutoLoginTask callback: success becomes onComplete, and a failure
 * passes its server response on to onResponse.
 */
package com.evdavan.sdk.lite;

import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.ui.login.auto.AutoLoginTask;
import com.evdavan.sdk.ui.login.task.VerifyTokenTask;

/** Fast login with a saved account: its token is checked with the server. */
public class LiteLogin {
    private static final LiteLogin INSTANCE = new LiteLogin();

    public static LiteLogin getInstance() {
        return INSTANCE;
    }

    public void autoLogin(Context context, Account account, boolean saveAccount, boolean showProgress,
                          final AutoLoginTask.Callback callback) {
        // account must be non-null; its id and token are read here, before the task starts.
        new VerifyTokenTask(context, account.getUserId(), account.getToken(), saveAccount, showProgress,
                new VerifyTokenTask.Callback() {
                    @Override
                    public void onSuccess() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFail(NetworkResponse2<Object> response) {
                        callback.onResponse(response);
                    }
                }).execute();
    }
}

/*
 * Reloads the signed-in account from the server with a user id and token, saves it locally and
 * hands it to a ResultCallback. loadAccount builds a NetworkTask whose callable calls
 * ApiClient.loginByToken and whose callback handles the reply, then gives the task to
 * NetworkExecutor to run.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.net.ResultCallback;

public class AccountFetcher {

    public static void loadAccount(
            final Context context, final long userId, final String token, final ResultCallback<Account> callback) {
        NetworkTask.Builder builder = new NetworkTask.Builder()
                .setCallable(new NetworkExecutor.NetworkCallable() {
                    @Override
                    public NetworkResponse2<Account> onExecuteEvdavanNetworkInterface() {
                        ApiClient client = new ApiClient(context);
                        // The numeric user id is sent as its decimal string, so 12345 becomes
                        // "12345".
                        return client.loginByToken(String.valueOf(userId), token);
                    }
                })
                .setCallback(new NetworkExecutor.NetworkCallback<Account>() {

                    @Override
                    public void onSuccess(NetworkResponse2<Account> result) {
                        super.onSuccess(result);
                        // The stored account's last login time is copied onto the fresh data, so
                        // the reload keeps it; with no current account, the server's value stays.
                        Account currentAccount = CorePlatform.getInstance().getCurrentAccount(context);
                        Account data = result.getData();
                        if (currentAccount != null) {
                            data.setLastLoginTime(currentAccount.getLastLoginTime());
                        }
                        // The save happens before the callback runs and does not depend on whether
                        // a callback was given.
                        NotificationManager.getInstance().saveAccount(context, data);
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFail(NetworkResponse2<Account> result) {
                        super.onFail(result);
                        if (callback != null) {
                            // Failures forward the reply's code and message unchanged.
                            callback.onFailure(result.getCode(), result.getMessage());
                        }
                    }
                });

        NetworkExecutor.getInstance().execute(context, builder.build());
    }

}

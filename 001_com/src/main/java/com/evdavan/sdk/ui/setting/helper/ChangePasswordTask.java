/*
 * Checks the given account's token; on success it opens the login activity with that account's
 * user name, and on failure it toasts the server's message.
 */
package com.evdavan.sdk.ui.setting.helper;

import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.task.VerifyTokenTask;
import com.evdavan.sdk.util.ToastUtils;

/** Change password: checks the account's token, then opens the set-password screen for it. */
public class ChangePasswordTask extends VerifyTokenTask {

    public ChangePasswordTask(final Context context, final Account account) {
        // The user id and token are read once here, while the user name is read only when the
        // check succeeds.
        super(context, account.getUserId(), account.getToken(), true, true, new Callback() {
            @Override
            public void onSuccess() {
                ActivityLogin.start(context, account.getUserName(), false, false);
            }

            @Override
            public void onFail(NetworkResponse2<Object> response) {
                ToastUtils.show(context, response.getMessage());
            }
        });
    }
}

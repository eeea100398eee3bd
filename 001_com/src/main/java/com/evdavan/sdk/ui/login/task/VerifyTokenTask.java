/*
 * Runs one token login on a background thread and reports back through its own Callback. Before
 * the request it may show a progress dialog built from the loading message and the cancelable
 * flag, so both setters must be called before the task is executed. The result step closes that
 * dialog first. It then either saves the account and calls onSuccess, or builds a failure response
 * for onFail.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.task.BaseTask;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.TimeUtil;

/**
 * Checks a saved token with the account server (automatic and fast login, scan login). On code 0
 * the server's fresh account data, with the token, is saved as the current account when
 * saveAccount is set, and the callback hears onSuccess; otherwise it hears the server's answer.
 */
public class VerifyTokenTask extends BaseTask<Integer, Void, NetworkResponse2<Account>> {
    public interface Callback {
        void onSuccess();

        void onFail(NetworkResponse2<Object> response);
    }

    private final Context context;
    private final long userId;
    private final String token;
    private final boolean saveAccount;
    private final boolean showProgress;
    private final Callback callback;
    private String loadingMessage;
    /**
     * Defaults to true, so the back key can dismiss the dialog unless setCancelable(false) is
     * called before execution.
     */
    private boolean cancelable = true;
    private ProgressDialog dialog;

    public VerifyTokenTask(Context context, long userId, String token, boolean saveAccount, boolean showProgress,
                           Callback callback) {
        this.context = context;
        this.userId = userId;
        this.token = token;
        this.saveAccount = saveAccount;
        this.showProgress = showProgress;
        this.callback = callback;
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    protected void onPreExecute() {
        // A dialog appears when showProgress is set or a loading message exists, and only for a
        // valid Activity context. With any other context no dialog is shown, even when one is
        // asked for.
        if ((showProgress || !TextUtils.isEmpty(loadingMessage)) && context instanceof Activity
                && ActivityUtil.isActivityValid((Activity) context)) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(loadingMessage);
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    @Override
    protected NetworkResponse2<Account> doInBackground(Integer... params) {
        // The user id is sent to the server as decimal text; for example, 123456 becomes "123456".
        return new ApiClient(context).loginByToken(String.valueOf(userId), token);
    }

    @Override
    protected void onResult(NetworkResponse2<Account> response) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (response != null && response.getCode() == 0 && response.getData() != null) {
            if (saveAccount) {
                Account account = response.getData();
                // The server's account may come back without a token. In that case the token that
                // was just checked is kept, so the saved account still carries one.
                if (TextUtils.isEmpty(account.getToken())) {
                    account.setToken(token);
                }
                account.setLastLoginTime(TimeUtil.formatTime(System.currentTimeMillis()));
                NotificationManager.getInstance().saveAccount(context, account);
            }
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // A failure keeps only the code and the message. A null response becomes code -1 with a
        // null message, so callers can tell a missing answer from a server refusal.
        NetworkResponse2<Object> failure = new NetworkResponse2<>();
        failure.setCode(response == null ? -1 : response.getCode());
        failure.setMessage(response == null ? null : response.getMessage());
        if (callback != null) {
            callback.onFail(failure);
        }
    }
}

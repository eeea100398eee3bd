/*
 * Logs in with an account and a new credential through LoginManager.resetPasswordLogin, so a
 * password reset ends in the usual AbstractUserLoginTask success flow. Failures are reported under
 * ACTION_PASSWORD.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.common.ResourceUtil;

public class ResetPasswordTask extends AbstractUserLoginTask {

    private final String account;
    private final String credential;
    /**
     * Only "findpwd" changes behaviour; any other value, or null, skips the extra event.
     */
    private final String type;

    public ResetPasswordTask(Activity activity, String account, String credential, String type) {
        super(activity, ResourceUtil.getString(activity, "PasswordForgotResetPasswordFragment_5"), true, true);
        this.account = account;
        this.credential = credential;
        this.type = type;
    }

    @Override
    NetworkResponse2<Account> fetchAccount(Activity activity) {
        return LoginManager.getInstance().resetPasswordLogin(activity, account, credential);
    }

    @Override
    String getActionKey() {
        return com.evdavan.sdk.common.ResourceUtil.ACTION_PASSWORD;
    }

    @Override
    protected void onSuccess2(NetworkResponse2 result) {
        // The base success flow runs first. The event is tracked afterwards, and only while the
        // context is still held.
        super.onSuccess2(result);
        Context context = mContextRef.get();
        if (context == null) return;
        if ("findpwd".equals(type)) {   // 找回密码
            EventReporter.getInstance().trackEvent(context, "setNewEvdaVanNewPwdSuccess", com.evdavan.sdk.common.ResourceUtil.getDefaultParams());
        }

    }

}

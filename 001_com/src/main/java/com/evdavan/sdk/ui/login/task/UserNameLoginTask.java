/*
 * Logs in by user name alone through LoginManager.loginWithUserName, with the account-check flag
 * fixed by the caller. It records the login type under ACTION_USERNAME and does nothing on return
 * when a facial check is cancelled. Like EmailOrPhoneLoginTask, it sends accounts that have a
 * password set back to ActivityLogin.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.common.ResourceUtil;

public class UserNameLoginTask extends AbstractUserLoginTask {

    private final String userName;
    private final boolean accountCheckNeeded;

    public UserNameLoginTask(Activity activity, String userName, boolean accountCheckNeeded) {
        super(activity, ResourceUtil.getString(activity, "lib_login_tips"), true, true);
        this.userName = userName;
        this.accountCheckNeeded = accountCheckNeeded;
    }

    @Override
    NetworkResponse2<Account> fetchAccount(Activity activity) {
        return LoginManager.getInstance().loginWithUserName(activity, userName);
    }

    @Override
    protected void recordLoginMode(Activity activity) {
        // Records the login type under this task's action key rather than the default mode the
        // base class records.
        LoginManager.getInstance().recordLoginType(activity, getActionKey(), com.evdavan.sdk.common.ResourceUtil.ACTION_DEFAULT);
    }

    @Override
    protected boolean isAccountCheckNeeded(Activity activity) {
        // The Activity is not consulted, so this one flag reaches finishLogin, the personal center
        // and both facial paths.
        return accountCheckNeeded;
    }

    /**
     * Left empty, so cancelling the facial check only clears the temporary account and leaves the
     * login UI open.
     */
    @Override
    protected void returnToLoginPage(Context context) {
    }

    @Override
    String getActionKey() {
        return com.evdavan.sdk.common.ResourceUtil.ACTION_USERNAME;
    }

    @Override
    void finishIfNotKept() {
        // Uses the same keep-open guard as the base class, and the Activity is finished last.
        if (getKeepActivityOpen()) {
            return;
        }
        if (mContextRef.get() != null) {
            d.a.a.a.c.a.p(mContextRef.get()).u();
        }
        if (activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    @Override
    protected void finishLogin(Activity activity, Account account, boolean accountCheckNeeded) {
        if (account.isSetPwd()) {
            ActivityLogin.start(activity, account.getUserName(), accountCheckNeeded, getKeepActivityOpen());

            finishIfNotKept();
        } else {
            super.finishLogin(activity, account, accountCheckNeeded);
        }
    }

}

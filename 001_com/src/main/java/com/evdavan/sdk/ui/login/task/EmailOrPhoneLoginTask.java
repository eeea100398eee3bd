/*
 * Logs in with an email or phone and a password through LoginManager.loginWithEmailOrPhone and
 * reports failures under ACTION_PHONE. It skips the third-cellphone detour and finishes the
 * Activity after a cancelled login. Accounts that already have a password set are sent back to
 * ActivityLogin.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.common.ResourceUtil;

public class EmailOrPhoneLoginTask extends AbstractUserLoginTask {

    private final String account;
    private final String password;

    public EmailOrPhoneLoginTask(Activity activity, String account, String password) {
        super(activity, ResourceUtil.getString(activity, "SendEmailOrPhoneFragment_10"), true, true);
        this.password = password;
        this.account = account;
    }

    @Override
    NetworkResponse2<Account> fetchAccount(Activity activity) {
        return LoginManager.getInstance().loginWithEmailOrPhone(activity, account, password);
    }

    @Override
    protected void onCancelLogin(Activity activity) {
        // After the base cancel, the Activity is finished unless keepActivityOpen was set.
        super.onCancelLogin(activity);
        finishIfNotKept();
    }

    @Override
    protected boolean shouldCheckThirdCellphone() {
        return false;
    }

    @Override
    String getActionKey() {
        return com.evdavan.sdk.common.ResourceUtil.ACTION_PHONE;
    }

    @Override
    protected void finishLogin(Activity activity, Account account, boolean accountCheckNeeded) {
        // An account with isSetPwd true reopens ActivityLogin with its user name, the check flag
        // and the keep-open flag, then finishes this Activity unless it is kept. Otherwise the
        // base choice between the main screen and cancel runs.
        if (account.isSetPwd()) {
            ActivityLogin.start(activity, account.getUserName(), accountCheckNeeded, getKeepActivityOpen());

            finishIfNotKept();
        } else {
            super.finishLogin(activity, account, accountCheckNeeded);
        }
    }

}

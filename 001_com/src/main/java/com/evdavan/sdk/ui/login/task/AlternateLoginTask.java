/*
 * Logs in with an account and a credential through LoginManager.loginWithAlternate and reports
 * failures under ACTION_THIRD_PARTY. The rest of the flow comes from AbstractUserLoginTask.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.common.ResourceUtil;

/**
 * Keeps the base third-cellphone check, so a success whose account has a third-party cellphone set
 * opens the personal center.
 */
public class AlternateLoginTask extends AbstractUserLoginTask {

    private final String account;
    private final String credential;

    public AlternateLoginTask(Activity activity, String account, String credential) {
        super(activity, ResourceUtil.getString(activity, "lib_login_tips"), true, true);
        this.account = account;
        this.credential = credential;
    }

    @Override
    NetworkResponse2<Account> fetchAccount(Activity activity) {
        return LoginManager.getInstance().loginWithAlternate(activity, account, credential);
    }

    @Override
    String getActionKey() {
        return com.evdavan.sdk.common.ResourceUtil.ACTION_THIRD_PARTY;
    }

}

/*
 * Logs in with an account name and password through LoginManager.loginWithPassword and skips the
 * third-cellphone detour after a success.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.common.ResourceUtil;

public class PasswordLoginTask extends AbstractUserLoginTask {

    private final String account;
    private final String password;

    public PasswordLoginTask(Activity context, String account, String password) {
        super(context, ResourceUtil.getString(context, "lib_verifying_account_and_password"), true, true);
        this.account = account;
        this.password = password;
    }

    @Override
    NetworkResponse2<Account> fetchAccount(Activity activity) {
        return LoginManager.getInstance().loginWithPassword(activity, account, password);
    }

    @Override
    String getActionKey() {
        // A failure is reported under ACTION_PHONE when the account string passes
        // StringUtils.isPhoneNumber and under ACTION_PASSWORD otherwise, so one task covers both
        // kinds of account.
        if (StringUtils.isPhoneNumber(account)) {
            return com.evdavan.sdk.common.ResourceUtil.ACTION_PHONE;
        }
        return com.evdavan.sdk.common.ResourceUtil.ACTION_PASSWORD;
    }

    @Override
    protected boolean shouldCheckThirdCellphone() {
        return false;
    }

}

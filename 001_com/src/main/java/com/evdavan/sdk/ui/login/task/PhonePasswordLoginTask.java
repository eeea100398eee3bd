/*
 * Logs in with a phone number and password through LoginManager.loginWithPhonePassword and reports
 * failures under ACTION_PHONE_PASSWORD. Unlike PasswordLoginTask, it keeps the base
 * third-cellphone check, so a success can open the personal center.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.common.ResourceUtil;

public class PhonePasswordLoginTask extends AbstractUserLoginTask {

    private final String phone;
    private final String password;

    public PhonePasswordLoginTask(Activity activity, String phone, String password) {
        super(activity, ResourceUtil.getString(activity, "lib_login_tips"), true, true);
        this.phone = phone;
        this.password = password;
    }

    @Override
    NetworkResponse2<Account> fetchAccount(Activity activity) {
        return LoginManager.getInstance().loginWithPhonePassword(activity, phone, password);
    }

    @Override
    String getActionKey() {
        return com.evdavan.sdk.common.ResourceUtil.ACTION_PHONE_PASSWORD;
    }

}

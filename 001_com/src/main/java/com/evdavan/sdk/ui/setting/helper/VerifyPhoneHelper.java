package com.evdavan.sdk.ui.setting.helper;

import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;

/** Checks the bound phone of an account: opens the account's bind screens. */
public class VerifyPhoneHelper {
    private final Context context;

    public VerifyPhoneHelper(Context context) {
        this.context = context;
    }

    public void start(Account account) {
        ActivityPersonCenter.start(context);
    }
}

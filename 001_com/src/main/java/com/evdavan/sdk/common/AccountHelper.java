package com.evdavan.sdk.common;

import com.evdavan.sdk.bean.Account;

/** The name a login failure is recorded under. */
public final class AccountHelper {
    private AccountHelper() {
    }

    public static String toLoginInfo(Account account) {
        return account == null ? "" : ResourceUtil.getDisplayName(account);
    }
}

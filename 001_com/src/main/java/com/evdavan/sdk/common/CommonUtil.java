package com.evdavan.sdk.common;

import com.evdavan.sdk.bean.Account;

/** Kinds of the contact-phone link events, and the name an account logs in with. */
public final class CommonUtil {
    public static final String LINK_PHONE_TYPE_BIND = "bind";
    public static final String LINK_PHONE_TYPE_CANCEL_BIND = "cancelBind";
    public static final String LINK_PHONE_TYPE_GAME = "game";

    private CommonUtil() {
    }

    public static String getLoginName(Account account) {
        return AccountHelper.toLoginInfo(account);
    }
}

/*
 * Maps the platform code of an account to a drawable name, then resolves that name to a resource
 * id through ResourceUtil.
 */
package com.evdavan.sdk.util;

import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.ResourceUtil;

/** The small icon of the platform an account logged in with. */
public final class PlatformIconUtil {
    private PlatformIconUtil() {
    }

    public static int getIconResId(Context context, Account account) {
        String name;
        // Codes 1, 2, 13, 3 and -1 each get their own icon; any other code, e.g. 0 or 7, falls to
        // the email icon.
        switch (account.getPlatform()) {
            case 1:
                name = "lib_qq_normal";
                break;
            case 2:
                name = "lib_sina_normal";
                break;
            case 13:
                name = "lib_weixin_normal";
                break;
            case 3:
                name = "lib_pwrd_normal";
                break;
            case -1:
                name = "lib_visitor_normal";
                break;
            default:
                name = "lib_evdavan_email_normal";
        }
        return ResourceUtil.getDrawableId(context, name);
    }
}

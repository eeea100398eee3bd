/*
 * Support function that answers at once with state 0, giving the signed-in account's phone.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * The phone bound to the current account (empty when none).
 */
class GetPhone extends EvdavanFunction {
    GetPhone() {
        super("evdavan_getPhone");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        com.evdavan.sdk.bean.Account account = platform.getCurrentAccount(activity);
        // Both null checks keep the answer non-null. A null return would make EvdavanFunction skip
        // answering the listener entirely.
        return account == null || account.getPhone() == null ? "" : account.getPhone();
    }
}

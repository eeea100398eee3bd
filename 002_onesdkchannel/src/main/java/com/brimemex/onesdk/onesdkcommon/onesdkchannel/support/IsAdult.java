/*
 * Answers "1" when the signed-in account's real-name age is 18 or more, otherwise "0", always with
 * state 0.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Whether the certified holder of the current account is an adult: "1" or "0".
 */
class IsAdult extends EvdavanFunction {
    IsAdult() {
        super("evdavan_isAdult");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        com.evdavan.sdk.bean.Account account = platform.getCurrentAccount(activity);
        // No account gives "0", as do ages 0 and 17; exactly 18 gives "1".
        return account != null && account.getRealNameAge() >= 18 ? "1" : "0";
    }
}

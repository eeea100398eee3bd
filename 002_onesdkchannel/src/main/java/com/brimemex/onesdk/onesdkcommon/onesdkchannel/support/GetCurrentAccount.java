/*
 * Builds a JSON object of the current account's user id, token and phone and answers it at once
 * with state 0. With no account, the answer is "{}".
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

import org.json.JSONObject;

/**
 * The current account (user id, token, phone) as JSON, or an empty object.
 */
class GetCurrentAccount extends EvdavanFunction {
    GetCurrentAccount() {
        super("evdavan_getCurrentAccount");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        com.evdavan.sdk.bean.Account account = platform.getCurrentAccount(activity);
        try {
            // userId is sent as a string, so 1001 becomes "1001". org.json's put with a null value
            // removes the key, so a null token or phone is left out of the object.
            return account == null ? "{}" : new JSONObject().put("userId", String.valueOf(account.getUserId()))
                    .put("token", account.getToken()).put("phone", account.getPhone()).toString();
        } catch (Exception e) {
            // Any exception while building the object also yields "{}".
            return "{}";
        }
    }
}

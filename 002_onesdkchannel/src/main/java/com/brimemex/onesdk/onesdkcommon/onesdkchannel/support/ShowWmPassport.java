/*
 * Reads the platform's passport value and answers it at once, wrapped as JSON, with state 0.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

import org.json.JSONObject;

/**
 * The tortatix passport shown for the account, as {"showWmPassport": ...}.
 */
class ShowWmPassport extends EvdavanFunction {
    ShowWmPassport() {
        super("evdavan_showWmPassport");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        try {
            // String.valueOf turns a null result into the text "null", so the key is always
            // present.
            return new JSONObject().put("showWmPassport", String.valueOf(platform.showWmPassport(activity))).toString();
        } catch (Exception e) {
            // If building the JSON fails, the answer is "{}".
            return "{}";
        }
    }
}

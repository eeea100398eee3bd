/*
 * Starts the platform's passport binding flow. The first listener is answered only when the
 * platform calls onSuccess, with the passport wrapped in JSON.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

import org.json.JSONObject;

/**
 * Binds a tortatix passport to the account; the platform answers {"showWmPassport": ...}.
 */
class GameBindWmPassport extends EvdavanFunction {
    GameBindWmPassport() {
        super("evdavan_gameBindWmPassport");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        platform.gameBindWmPassport(activity, new EvdavanPlatform.OnBindWmPassportListener() {
            @Override
            public void onSuccess(String passport) {
                try {
                    // On success the listener gets state 0 and {"showWmPassport": passport}. If
                    // building the JSON throws, it gets state -1 and the exception message, which
                    // is "null" when the exception carries none.
                    answer(listeners, 0, new JSONObject().put("showWmPassport", passport).toString());
                } catch (Exception e) {
                    answer(listeners, -1, String.valueOf(e.getMessage()));
                }
            }
        });
        // Returning null makes EvdavanFunction skip its immediate answer, so the listener hears
        // only once, from onSuccess. If onSuccess never runs, no answer is sent.
        return null;
    }
}

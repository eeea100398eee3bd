/*
 * Starts the platform's real-name certification and passes its result code to the first listener
 * when the platform calls back.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Starts the platform's real-name certification of the current account; the platform answers its result code.
 */
class Identification extends EvdavanFunction {
    Identification() {
        super("evdavan_identification");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        platform.identification(activity, new EvdavanPlatform.OnIdentificationListener() {
            @Override
            public void onIdentificationResult(int code) {
                // The state is always 0; success or failure travels only in the code text, e.g.
                // code 1 arrives as "1".
                answer(listeners, 0, String.valueOf(code));
            }
        });
        // Returning null suppresses EvdavanFunction's immediate answer, so the listener hears only
        // once, from the callback.
        return null;
    }
}

/*
 * Asks the platform for the big-R state and forwards the platform's callback to the first
 * listener.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Asks whether the big-R (VIP) service is open for the account; the platform answers.
 */
class LoadBigRState extends EvdavanFunction {
    LoadBigRState() {
        super("evdavan_loadBigRState");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        platform.loadBigRState(activity, new EvdavanPlatform.OnBigRQueryStateListener() {
            @Override
            public void onQueryComplete(int state, String info) {
                // Unlike the other functions, this one passes the platform's own state through as
                // the listener state, so it need not be 0.
                answer(listeners, state, info);
            }
        });
        // Returning null stops EvdavanFunction's immediate answer, so the only answer is the
        // forwarded callback.
        return null;
    }
}

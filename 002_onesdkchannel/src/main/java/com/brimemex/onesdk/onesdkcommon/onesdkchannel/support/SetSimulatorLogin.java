/*
 * Support function that sets the platform's simulator-login flag; CancelSimulatorLogin clears it
 * and IsSimulatorLogin reads it.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Marks logins on this device as simulator (cloud) logins.
 */
class SetSimulatorLogin extends EvdavanFunction {
    SetSimulatorLogin() {
        super("evdavan_setSimulatorLogin");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        platform.setSimulatorLogin(activity, true);
        // The empty answer is not null, so the first listener gets state 0 right after the flag is
        // set.
        return "";
    }
}

/*
 * Reads the flag that SetSimulatorLogin and CancelSimulatorLogin change, and answers it at once
 * with state 0.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Whether logins are simulator (cloud) logins: "1" or "0".
 */
class IsSimulatorLogin extends EvdavanFunction {
    IsSimulatorLogin() {
        super("evdavan_isSimulatorLogin");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        // The platform's boolean becomes "1" or "0", because listeners take only a string.
        return platform.isSimulatorLogin(activity) ? "1" : "0";
    }
}

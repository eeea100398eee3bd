/*
 * Support function that clears the platform's simulator-login flag, undoing SetSimulatorLogin.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Ends the simulator (cloud) login mark.
 */
class CancelSimulatorLogin extends EvdavanFunction {
    CancelSimulatorLogin() {
        super("evdavan_cancelSimulatorLogin");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        platform.setSimulatorLogin(activity, false);
        // The empty answer is not null, so the first listener gets state 0 and "" as soon as the
        // flag is cleared.
        return "";
    }
}

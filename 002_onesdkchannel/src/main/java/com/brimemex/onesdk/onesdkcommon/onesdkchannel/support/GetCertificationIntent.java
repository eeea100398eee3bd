/*
 * Answers at once with state 0, giving the inverse of the platform's identification flag.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Whether the current account still has to pass real-name certification: "1" yes, "0" no.
 */
class GetCertificationIntent extends EvdavanFunction {
    GetCertificationIntent() {
        super("evdavan_getCertificationIntent");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        // The flag is inverted: an identified account gives "0" (nothing left to pass), an
        // unidentified one gives "1".
        return platform.isHasIdentification(activity) ? "0" : "1";
    }
}
